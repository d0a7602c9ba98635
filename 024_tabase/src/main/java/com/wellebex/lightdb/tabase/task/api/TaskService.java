/*
 * Task operations returning ResultModel wrappers: the three reads (pending count, latest pending
 * tasks, task list) take a TaBaseQuery of TaskDTO, while handling, confirming and the detail
 * lookup take a TaBaseParameter of TaskDTO.
 */
package com.wellebex.lightdb.tabase.task.api;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.tabase.task.dto.TaskDTO;
import com.wellebex.lightdb.tabase.task.dto.TaskParamDTO;

import java.util.List;

public interface TaskService {
    ResultModel<Integer> selectPendingTaskCount(TaBaseQuery<TaskDTO> query);

    ResultModel<List<TaskDTO>> selectLatestPendingTasks(TaBaseQuery<TaskDTO> query);

    ResultModel<List<TaskDTO>> selectTaskList(TaBaseQuery<TaskDTO> query);

    ResultModel handleTask(TaBaseParameter<TaskDTO> query);

    ResultModel confirmOpinion(TaBaseParameter<TaskDTO> query);

    /**
     * Detail comes back as TaskParamDTO rather than TaskDTO, and the argument is a
     * TaBaseParameter, not a TaBaseQuery.
     */
    ResultModel<TaskParamDTO> selectTaskDetail(TaBaseParameter<TaskDTO> query);

    ResultModel confirmBatchOpinion(TaBaseParameter<TaskDTO> query);

    /**
     * Like handleTask and the other confirm methods, returns a raw ResultModel with no declared
     * payload type.
     */
    ResultModel confirmAllTask(TaBaseParameter<TaskDTO> query);
}
