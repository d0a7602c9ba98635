/*
 * Writes and maintains audit data on the "default" data source: operation logs, their details and
 * per-field details, scheduled job logs, and field definitions. Every public method except
 * refreshFieldDefinition first switches DBContextHolder to "default", then unwraps the
 * TaBaseParameter or TaBaseQuery payload and calls a mapper. Most methods catch failures and
 * return null instead of a ResultModel, so callers must treat null as failure. createSystemLog
 * assigns a generated id and fills display fields through getSystemLog before inserting.
 * insertFieldDefinition inserts only names not yet stored and then calls
 * TaFieldNameUtils.refreshData.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.model.SystemJobLog;
import com.wellebex.lightdb.base.model.SystemJobLogExample;
import com.wellebex.lightdb.base.model.SystemLog;
import com.wellebex.lightdb.base.model.SystemLogDetail;
import com.wellebex.lightdb.base.model.SystemLogFieldDetailDTO;
import com.wellebex.lightdb.common.BatchMapper;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.metadata.TaFieldNameUtils;
import com.wellebex.lightdb.tabase.base.mapper.DictionaryDao;
import com.wellebex.lightdb.tabase.base.mapper.SystemJobLogMapper;
import com.wellebex.lightdb.tabase.base.mapper.SystemLogDao;
import com.wellebex.lightdb.tabase.base.mapper.SystemLogDetailMapper;
import com.wellebex.lightdb.tabase.base.mapper.UserDao;
import com.wellebex.lightdb.tabase.base.model.DictItem;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.meta.mapper.SysFieldDefinitionMapper;
import com.wellebex.lightdb.tabase.meta.model.SysFieldDefinition;
import com.wellebex.lightdb.tabase.service.InternalSystemLogService;
import com.wellebex.lightdb.utils.UniqueIdGen;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 内部调用系统日志服务实现
 */
@Component
public class InternalSystemLogServiceImpl implements InternalSystemLogService {

    public Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private UserDao userDao;

    @Autowired
    private DictionaryDao dictionaryDao;

    @Autowired
    private SystemLogDao systemLogDao;

    @Autowired
    private SystemLogDetailMapper systemLogDetailMapper;

    @Autowired
    BatchMapper batchMapper;

    @Autowired
    private SystemJobLogMapper systemJobLogMapper;

    @Autowired
    private SysFieldDefinitionMapper sysFieldDefinitionMapper;

    @Override
    public ResultModel<Long> createSystemLog(TaBaseParameter<SystemLog> param) {
        // Routes the DAO calls that follow to the data source named "default". The selection is
        // made again on every call rather than once for the bean.
        DBContextHolder.setTargetDataSource("default");
        SystemLog systemLog =  param.getData();
        // The id is generated here before enrichment, so any id the caller set is overwritten.
        Long id = Long.valueOf(UniqueIdGen.getUniqueId());
        systemLog.setId(id);
        SystemLog systemLog1 = getSystemLog(systemLog);
        try {
            systemLogDao.insert(systemLog1);
            return new ResultModel(systemLog1.getId());
        } catch (DuplicateKeyException e) {
            return null;
        }
    }

    public ResultModel<Integer> updateEndTimeById(TaBaseParameter<SystemLog> param) {
        DBContextHolder.setTargetDataSource("default");
        try {
            SystemLog systemLog =  param.getData();
            // The end time is stamped with the server's current time, replacing whatever the
            // caller sent.
            systemLog.setRequestEndTime(new Date());
            systemLogDao.updateEndTimeById(systemLog);
            return new ResultModel(1);
        } catch (Exception e) {
            return null;
        }
    }

    public ResultModel<Boolean> deleteById(TaBaseParameter<Long> param) {
        DBContextHolder.setTargetDataSource("default");
        try {
            // A bare SystemLog carrying only the id serves as the delete criterion.
            SystemLog systemLog = new SystemLog();
            systemLog.setId(param.getData());
            systemLogDao.delete(systemLog);
            return new ResultModel(true);
        } catch (Exception e) {
            return null;
        }
    }

    public ResultModel<Long> createSystemLogDetail(TaBaseParameter<SystemLogDetail> param) {
        DBContextHolder.setTargetDataSource("default");
        SystemLogDetail systemLogDetail = param.getData();
        try {
            systemLogDetailMapper.insert(systemLogDetail);
            // The id is read back from the object after insert, so it must be set once insert
            // returns. A null id makes longValue throw, which the catch turns into null.
            return new ResultModel(systemLogDetail.getId().longValue());
        } catch (Exception e) {
            return null;
        }
    }

    public ResultModel<Long> createSystemLogFieldDetail(TaBaseParameter<List<SystemLogFieldDetailDTO>> param) {
        DBContextHolder.setTargetDataSource("default");
        List<SystemLogFieldDetailDTO> systemLogFieldDetailDTOList = param.getData();
        // Stays zero when the list is null or empty, so the method then returns a ResultModel
        // holding 0 without inserting anything.
        BigDecimal systemlogdetailId = BigDecimal.ZERO;
        try {
            if (CollectionUtils.isNotEmpty(systemLogFieldDetailDTOList) && systemLogFieldDetailDTOList.size() >= 0) {
                // The returned id is the parent detail id of the first item only.
                systemlogdetailId = systemLogFieldDetailDTOList.get(0).getSystemlogdetailId();
                // Each row gets a freshly generated id before the batch insert, overwriting any id
                // it carried.
                systemLogFieldDetailDTOList.forEach(item -> item.setId(new BigDecimal(UniqueIdGen.getUniqueId())));
                // The statement is addressed by its full mapper name, so this string must match
                // the namespace and id in the mapper XML.
                batchMapper.insert("com.wellebex.lightdb.tabase.base.mapper.SystemLogFieldDetailMapper.insertSystemLogFieldDetail", systemLogFieldDetailDTOList);
            }
        } catch (Exception e) {
            logger.error("插入系统日志字段详情错误！Error Message:{}", e.getMessage());
            return null;
        }
        return new ResultModel(systemlogdetailId.longValue());
    }

    public ResultModel<Long> updateSystemLogFieldDetail(TaBaseParameter<List<SystemLogFieldDetailDTO>> param) {
        DBContextHolder.setTargetDataSource("default");
        List<SystemLogFieldDetailDTO> systemLogFieldDetailDTOList = param.getData();
        // Read outside the try, so a null or empty list throws to the caller instead of returning
        // null.
        BigDecimal systemlogdetailId = systemLogFieldDetailDTOList.get(0).getSystemlogdetailId();
        try {
            batchMapper.update("com.wellebex.lightdb.tabase.base.mapper.SystemLogFieldDetailMapper.updateSystemLogFieldDetailAfterContent", systemLogFieldDetailDTOList);
            return new ResultModel(systemlogdetailId.longValue());
        } catch (Exception e) {
            return null;
        }
    }

    public ResultModel<Long> saveSystemJobLog(TaBaseParameter<SystemJobLog> param) {
        DBContextHolder.setTargetDataSource("default");
        SystemJobLog systemJobLog = param.getData();
        try {
            // The lookup by id decides the path. With no matching row, the job log is inserted
            // under a new generated id that replaces the caller's. Otherwise the stored row is
            // overwritten in full by primary key.
            SystemJobLog systemJobLogTmp = systemJobLogMapper.selectByPrimaryKey(systemJobLog.getId());
            if (null == systemJobLogTmp) {
                // 插入系统作业日志
                systemJobLog.setId(UniqueIdGen.getUniqueId());
                systemJobLogMapper.insert(systemJobLog);
            } else {
                systemJobLogMapper.updateByPrimaryKey(systemJobLog);
            }
        } catch (Exception e) {
            return null;
        }

        // After an insert this is the newly generated id; after an update it is the caller's
        // original id.
        return new ResultModel(systemJobLog.getId());
    }

    public ResultModel<Page<SystemJobLog>> selectAllSystemJobLogPage(TaBaseQuery<SystemJobLogExample> param) {
        DBContextHolder.setTargetDataSource("default");
        // PageHelper applies paging to the next query run on this thread, so startPage must stay
        // right before selectByExample with no other query in between.
        PageHelper.startPage(param.getPageNum(), param.getPageSize());
        SystemJobLogExample systemJobLogExample = param.getData();
        ResultModel<Page<SystemJobLog>> result = new ResultModel<Page<SystemJobLog>>();
        try {
            // The cast works because PageHelper returns a Page for the intercepted query. getTotal
            // is the row count across all pages, not the size of this page.
            Page<SystemJobLog> systemJobLogPage = (Page<SystemJobLog>) systemJobLogMapper.selectByExample(systemJobLogExample);
            result.setCount(systemJobLogPage.getTotal());
            result.setData(systemJobLogPage);
            return result;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Fills display-only fields of the log in place and returns the same object. A user id with no
     * matching user leaves the corresponding name unset.
     */
    private SystemLog getSystemLog(SystemLog systemLog) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        User authUser = userDao.select(systemLog.getAuthUserId());
        User user = userDao.select(systemLog.getUserId());
        if (authUser != null) {
            systemLog.setAuthName(authUser.getUserName());
        }
        if (user != null) {
            systemLog.setUsername(user.getUserName());
        }
        if (systemLog.getOperationDatetime() != null) {
            systemLog.setOperationDatetimeShow(sdf.format(systemLog.getOperationDatetime()));
        }
        // An exception type of "0" skips the lookup. Any other value, including null, queries the
        // dictionary under code C20433 with the type as the item, and the first match's caption is
        // used.
        if (!"0".equals(systemLog.getExceptionType())) {
            DictItem dictItem = new DictItem();
            dictItem.setDictCode("C20433");
            dictItem.setDictItem(systemLog.getExceptionType());
            List<DictItem> dictItems = dictionaryDao.selectByExample(dictItem);
            if (dictItems != null && dictItems.size() > 0) {
                systemLog.setExceptionName(dictItems.get(0).getDictCaption());
            }
        }
        return systemLog;
    }

    /**
     * Rolls back on any exception, so a failed insert undoes the earlier inserts of the same
     * batch.
     */
    @Transactional(rollbackFor = Exception.class)
    public ResultModel<Long> insertFieldDefinition(TaBaseParameter<List<SysFieldDefinition>> param) {
        DBContextHolder.setTargetDataSource("default");
        List<SysFieldDefinition> insertList = param.getData();
        // Existing definitions are fetched once, keyed by field name. For example, three submitted
        // entries with one name already stored gives two inserts and a returned count of 2.
        // Because the map is not updated in the loop, two entries sharing a new name are both
        // inserted.
        Map<String, SysFieldDefinition> sysFieldDefinitionMap = sysFieldDefinitionMapper.getSysFieldDefinitionMap(insertList);
        Long insertCount = 0L;
        for (SysFieldDefinition sysFieldDefinition : insertList) {
            if (!sysFieldDefinitionMap.containsKey(sysFieldDefinition.getFieldName())) {
                sysFieldDefinitionMapper.insertSysFieldDefinition(sysFieldDefinition);
                insertCount++;
            }
        }
        //刷新字段定义
        refreshFieldDefinition(new TaBaseParameter<Null>());
        return new ResultModel<Long>(insertCount);
    }

    /**
     * Ignores its parameter, calls TaFieldNameUtils.refreshData, and returns true unless that call
     * throws.
     */
    public ResultModel<Boolean> refreshFieldDefinition(TaBaseParameter<Null> param) {
        TaFieldNameUtils.refreshData();
        return new ResultModel<Boolean>(true);
    }
}
