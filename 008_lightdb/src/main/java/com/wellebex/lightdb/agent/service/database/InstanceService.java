package com.wellebex.lightdb.agent.service.database;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.dto.database.LemInstanceHaDTO;
import com.wellebex.lightdb.dto.database.LemInstanceHaSwitchingDTO;
import com.wellebex.lightdb.dto.database.LemInstanceStartOrStopExecuteDTO;
import com.wellebex.lightdb.dto.database.LemInstanceStartOrStopInDTO;
import com.wellebex.lightdb.model.database.LemInstance;
import com.wellebex.lightdb.model.database.vo.LemInstanceHaVO;
import com.wellebex.lightdb.model.database.vo.LemInstanceStartOrStopVO;
import com.wellebex.lightdb.model.database.vo.LemInstanceUninstallVO;

import java.util.List;

/**
 * Contract for instance records, HA role switching, start or stop, and uninstall data; most calls
 * take a TaBaseQuery and return a ResultModel.
 */
public interface InstanceService {
   /**
    *
    * @param dataBaseCode 数据库code
    * @param agentPort 端口
    */
   void saveLemInstance(String dataBaseCode, Integer agentPort);

   /**
    * Takes no arguments, so it acts on all stored instance data rather than on one instance.
    */
   void cleanData();

   /**
    * 查询所有实例
    * @return 所有实例
    */
   List<LemInstance> listAllInstance();

   /**
    * @param lemInstance 主实例
    * @return 从实例
    */
   List<LemInstance> getSlaveInstanceList(LemInstance lemInstance);

   /**
    * @param taBaseQuery lemInstanceHaDto
    * @return 实例list
    */
   ResultModel<List<LemInstanceHaVO>>  getHaInstanceByClusterId(TaBaseQuery<LemInstanceHaDTO> taBaseQuery);

   /**
    * @param taBaseQuery 从实例
    * @return 修改主从切换过程中出现异常更新从实例时的失败日志
    */
   ResultModel haInstanceRoleSwitching(TaBaseQuery<LemInstanceHaSwitchingDTO> taBaseQuery);

   /**
    * @param taBaseQuery lemInstanceStartOrStopInDto
    * @return 实例起停list
    */
   ResultModel<LemInstanceStartOrStopVO> getInstancesByClusterId(TaBaseQuery<LemInstanceStartOrStopInDTO> taBaseQuery);

   /**
    * Declares a checked Exception, so callers must handle or rethrow it; the url and token are
    * passed in by the caller.
    */
   boolean distributedNormalMode(String url, String token)throws Exception;

   /**
    * @param taBaseQuery lemInstanceStartOrStopExecuteDto
    * @return 实例idList
    */
   ResultModel instanceStartOrStop(TaBaseQuery<LemInstanceStartOrStopExecuteDTO> taBaseQuery);

   /**
    * @param request lemInstanceHaDto
    * @return LemInstanceUninstallVo
    */
   ResultModel<LemInstanceUninstallVO> initialData(TaBaseQuery<LemInstanceHaDTO> request);
}
