/*
 * Serves the signed-in user's to-do tasks: it counts and lists them, shows one, and marks tasks
 * done one at a time, in batches or all at once. Each public method first points DBContextHolder
 * at the "default" data source. It then builds mapper parameters through userParams, which mixes
 * the optional filter with the session's user id and tenant code. Single-task updates pass through
 * ownsTask, which looks for the id in the user's own task list, and then through finish, which
 * writes DONE, the opinion and a timestamp. List methods turn TaskCustom rows into TaskDTOs with
 * toDtos, and paging relies on PageHelper.startPage, which binds to the next mapper query only.
 */
package com.wellebex.lightdb.tabase.task.service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.task.api.TaskService;
import com.wellebex.lightdb.tabase.task.dto.TaskDTO;
import com.wellebex.lightdb.tabase.task.dto.TaskParamDTO;
import com.wellebex.lightdb.tabase.task.mapper.TaskMapper;
import com.wellebex.lightdb.tabase.task.model.Task;
import com.wellebex.lightdb.tabase.task.model.TaskCustom;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The signed-in user's to-do tasks (task, task_user). A task is pending while its status is "1"
 * (as NotifyMessageServiceImpl creates it) and done once handled or confirmed ("2").
 */
@Service
public class TaskServiceImpl implements TaskService {

    /**
     * Status of a task still waiting; the count and latest-task queries put it in after the
     * filter, so it wins over any status the caller sent.
     */
    static final String PENDING = "1";

    /**
     * Status written by finish and confirmAllTask once a task is handled or confirmed.
     */
    static final String DONE = "2";

    /**
     * Row limit of selectLatestPendingTasks.
     */
    private static final int LATEST_COUNT = 5;

    @Autowired
    private TaskMapper taskMapper;

    @Override
    public ResultModel<Integer> selectPendingTaskCount(TaBaseQuery<TaskDTO> query) {
        // Selects the data source for this thread before any mapper call.
        DBContextHolder.setTargetDataSource("default");
        Map<String, Object> params = userParams(query.getSessionBean(), query.getData());
        // Put after userParams so PENDING replaces whatever taskStatus the filter carried.
        params.put("taskStatus", PENDING);
        return new ResultModel<>(taskMapper.selectPendingTaskCount(params));
    }

    @Override
    public ResultModel<List<TaskDTO>> selectLatestPendingTasks(TaBaseQuery<TaskDTO> query) {
        DBContextHolder.setTargetDataSource("default");
        Map<String, Object> params = userParams(query.getSessionBean(), query.getData());
        params.put("taskStatus", PENDING);
        // Page 1 of 5 rows, and false skips PageHelper's extra count query; it must stay right
        // before the mapper call, since startPage applies to the next query only.
        PageHelper.startPage(1, LATEST_COUNT, false);
        return new ResultModel<>(toDtos(taskMapper.selectUserTasks(params)));
    }

    @Override
    public ResultModel<List<TaskDTO>> selectTaskList(TaBaseQuery<TaskDTO> query) {
        DBContextHolder.setTargetDataSource("default");
        Map<String, Object> params = userParams(query.getSessionBean(), query.getData());
        // Here the count query stays on, so the list the mapper returns also carries the total.
        PageHelper.startPage(query.getPageNum(), query.getPageSize());
        List<TaskCustom> tasks = taskMapper.selectUserTasks(params);
        ResultModel<List<TaskDTO>> result = new ResultModel<>(toDtos(tasks));
        // For example, 23 matching tasks with pageNum 3 and pageSize 10 give 3 rows and a count of
        // 23.
        result.setCount(new PageInfo<>(tasks).getTotal());
        return result;
    }

    @Override
    public ResultModel handleTask(TaBaseParameter<TaskDTO> query) {
        DBContextHolder.setTargetDataSource("default");
        // A task the user doesn't hold gives 0 updated rows instead of an error, which looks the
        // same as an update that matched nothing.
        if (!ownsTask(query.getSessionBean(), query.getData().getId())) {
            return new ResultModel<>(0);
        }
        // finish returns the mapper's update count, so 1 means the task was marked done.
        return new ResultModel<>(finish(query.getData().getId(), query.getData().getConfirmOpinion()));
    }

    @Override
    public ResultModel confirmOpinion(TaBaseParameter<TaskDTO> query) {
        DBContextHolder.setTargetDataSource("default");
        // Same ownership check and update as handleTask; the two methods share this body.
        if (!ownsTask(query.getSessionBean(), query.getData().getId())) {
            return new ResultModel<>(0);
        }
        return new ResultModel<>(finish(query.getData().getId(), query.getData().getConfirmOpinion()));
    }

    @Override
    public ResultModel<TaskParamDTO> selectTaskDetail(TaBaseParameter<TaskDTO> query) {
        DBContextHolder.setTargetDataSource("default");
        // A missing id yields a ResultModel holding null rather than an error.
        TaskCustom task = taskMapper.selectById(query.getData().getId());
        if (task == null) {
            // The cast gives the null the type TaskParamDTO, so the ResultModel<TaskParamDTO>
            // constructor is used.
            return new ResultModel<>((TaskParamDTO) null);
        }
        TaskParamDTO detail = new TaskParamDTO();
        // Copies the properties whose names and types match; the rest of detail keeps its
        // defaults.
        BeanUtils.copyProperties(task, detail);
        return new ResultModel<>(detail);
    }

    @Override
    public ResultModel confirmBatchOpinion(TaBaseParameter<TaskDTO> query) {
        DBContextHolder.setTargetDataSource("default");
        int count = 0;
        String taskIds = query.getData().getTaskIds();
        // A null or blank taskIds gives a count of 0 without touching the database.
        if (StringUtils.isNotBlank(taskIds)) {
            for (String taskId : taskIds.split(",")) {
                // trim accepts input like "3, 5"; a non-numeric piece, such as the empty one in
                // "3,,5", raises NumberFormatException and ends the loop.
                Integer id = Integer.valueOf(taskId.trim());
                // Each id re-reads the user's task list, and ids the user doesn't hold are
                // skipped; for "3,5,9" where only 3 and 5 are held, the count is 2.
                if (ownsTask(query.getSessionBean(), id)) {
                    count += finish(id, query.getData().getConfirmOpinion());
                }
            }
        }
        return new ResultModel<>(count);
    }

    @Override
    public ResultModel confirmAllTask(TaBaseParameter<TaskDTO> query) {
        DBContextHolder.setTargetDataSource("default");
        // A null data gets an empty DTO, so the user id, status and time can still be set.
        TaskDTO taskDTO = query.getData() == null ? new TaskDTO() : query.getData();
        SessionBean sessionBean = query.getSessionBean();
        // Without a session id, userId keeps whatever value the DTO already carried.
        if (sessionBean != null && sessionBean.getId() != null) {
            taskDTO.setUserId(sessionBean.getId().intValue());
        }
        taskDTO.setTaskStatus(DONE);
        taskDTO.setModifyDatetime(now());
        // The whole DTO goes to ConfireAllTasks, and its return is passed through as the result.
        return new ResultModel<>(taskMapper.ConfireAllTasks(taskDTO));
    }

    /**
     * True only when the session has an id and taskId is among the tasks selectUserTasks returns
     * for that user and tenant with no filter, so a task of any status counts; a null session,
     * session id or taskId gives false.
     */
    private boolean ownsTask(SessionBean sessionBean, Integer taskId) {
        if (sessionBean == null || sessionBean.getId() == null || taskId == null) {
            return false;
        }
        for (TaskCustom task : taskMapper.selectUserTasks(userParams(sessionBean, null))) {
            if (taskId.equals(task.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a Task with just id, DONE, opinion and time set, and returns the mapper's update
     * count.
     */
    private int finish(Integer taskId, String confirmOpinion) {
        Task task = new Task();
        task.setId(taskId);
        task.setTaskStatus(DONE);
        task.setConfirmOpinion(confirmOpinion);
        task.setModifyDatetime(now());
        return taskMapper.updateByPrimaryKeySelective(task);
    }

    /**
     * Filter keys are added even when their values are null, so the mapper always sees them; a
     * null session leaves out userId and tenantCode entirely.
     */
    private static Map<String, Object> userParams(SessionBean sessionBean, TaskDTO filter) {
        Map<String, Object> params = new HashMap<>(16);
        if (filter != null) {
            params.put("taskCode", filter.getTaskCode());
            params.put("taskStatus", filter.getTaskStatus());
            params.put("schemeId", filter.getSchemeId());
            params.put("taskTitle", filter.getTaskTitle());
            params.put("dataStatus", filter.getDataStatus());
            params.put("startTime", filter.getStartTime());
            params.put("endTime", filter.getEndTime());
            params.put("sort", filter.getSort());
            params.put("order", filter.getOrder());
        }
        if (sessionBean != null) {
            params.put("userId", sessionBean.getId());
            params.put("tenantCode", sessionBean.getTenantCode());
        }
        return params;
    }

    /**
     * Returns a new list each call; an empty input gives an empty list.
     */
    private static List<TaskDTO> toDtos(List<TaskCustom> tasks) {
        List<TaskDTO> dtos = new ArrayList<>();
        for (TaskCustom task : tasks) {
            TaskDTO dto = new TaskDTO();
            BeanUtils.copyProperties(task, dto);
            dtos.add(dto);
        }
        return dtos;
    }

    /**
     * Builds a new SimpleDateFormat on each call because that class is not thread-safe; the result
     * is 19 characters, the date and then the time.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
