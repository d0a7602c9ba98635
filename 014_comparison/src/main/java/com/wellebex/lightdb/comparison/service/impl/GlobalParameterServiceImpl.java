/*
 * Spring service that creates, updates, deletes and lists global parameter configuration rows
 * through GlobalParameterConfigMapper and wraps most outcomes in ResultModel. Insert and update
 * first run existence checks, stamp the last modifier and timestamps, then take a lock on an
 * interned type|name|value key before handing the row to a shared handler. The handler validates
 * the value through IgnoredFieldsHandler, switches to the "default" data source and runs the
 * subclass's insert or update. Paged queries fill in display fields on each row: the modifier's
 * real name and a readable parameter type.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.ResultModelFactory;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.comparison.dao.GlobalParameterConfigMapper;
import com.wellebex.lightdb.comparison.enums.GlobalParameterConfigEnum;
import com.wellebex.lightdb.model.LemGlobalParameterConfig;
import com.wellebex.lightdb.comparison.service.GlobalParameterService;
import com.wellebex.lightdb.comparison.strategy.IgnoredFieldsHandler;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.metadata.err.ErrorEnums;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.service.UserService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GlobalParameterServiceImpl implements GlobalParameterService, com.wellebex.lightdb.service.GlobalParameterService {

    private static final Logger log = LoggerFactory.getLogger(GlobalParameterServiceImpl.class);

    /**
     * Runs all reads and writes; its selective queries match on the fields set on the passed
     * record.
     */
    @Autowired
    private GlobalParameterConfigMapper globalParameterConfigMapper;

    /**
     * Checks parameter values before any insert or update is written; it is passed into the static
     * handlers because they have no Spring injection of their own.
     */
    @Autowired
    private IgnoredFieldsHandler handler;

    /**
     * Used only to turn last-modifier ids into real names for paged results.
     */
    @Autowired
    private UserService userService;

    @Override
    public ResultModel insertGlobalParameter(LemGlobalParameterConfig lemGlobalParameterConfig) {
        // 校验不存在记录
        ResultModel resultModel = checkGlobalParameterConfigExist(lemGlobalParameterConfig);
        // 若存在记录则直接返回
        if (!resultModel.getResult()) {
            return resultModel;
        }
        // 录入的记录初始化
        initGlobalParameterConfig(lemGlobalParameterConfig);
        // 对数据库操作进行加锁（本地），在真正加锁处进行双检
        synchronized (buildKey(lemGlobalParameterConfig).intern()) {
            // 第二次校验不存在记录
            resultModel = checkGlobalParameterConfigExist(lemGlobalParameterConfig);
            // 若存在记录则直接返回
            if (!resultModel.getResult()) {
                return resultModel;
            }

            // 插入记录
            InsertGlobalParameterConfigHandler instance = InsertGlobalParameterConfigHandler.getInstance();
            resultModel = instance.handleGlobalParameterConfig(lemGlobalParameterConfig, globalParameterConfigMapper, handler);
            if (!resultModel.getResult()) {
                return resultModel;
            }
        }
        return ResultModelFactory.create();
    }

    /**
     * 构造全局参数项的标识（类型|名称|值）
     */
    private String buildKey(LemGlobalParameterConfig lemGlobalParameterConfig) {
        // Example: type 1, name "timeout", value "30" gives "1|timeout|30"; a null field is
        // rendered as the text "null".
        return String.format("%s|%s|%s",
                lemGlobalParameterConfig.getParameterType(),
                lemGlobalParameterConfig.getParameterName(),
                lemGlobalParameterConfig.getParameterValue());
    }

    /**
     * Performs the update step in the shared validate-then-write flow, writing only non-null
     * fields by primary key.
     */
    static class UpdateGlobalParameterConfigHandler extends AbstractGlobalParameterConfigHandler {

        /**
         * Holder idiom: INSTANCE is created when the holder class is first initialised on
         * getInstance, which the JVM does once and thread-safely; the handler keeps no state, so
         * one instance serves all callers.
         */
        private static class SingletonHolder {
            private static final UpdateGlobalParameterConfigHandler INSTANCE = new UpdateGlobalParameterConfigHandler();
        }

        public static UpdateGlobalParameterConfigHandler getInstance() {
            return UpdateGlobalParameterConfigHandler.SingletonHolder.INSTANCE;
        }

        @Override
        int dbOperate(LemGlobalParameterConfig lemGlobalParameterConfig, GlobalParameterConfigMapper globalParameterConfigMapper) {
            return globalParameterConfigMapper.updateByPrimaryKeySelective(lemGlobalParameterConfig);
        }
    }

    /**
     * Performs the insert step; it reuses the same holder idiom and the same validate-then-write
     * flow as the update handler.
     */
    static class InsertGlobalParameterConfigHandler extends AbstractGlobalParameterConfigHandler {

        private static class SingletonHolder {
            private static final InsertGlobalParameterConfigHandler INSTANCE = new InsertGlobalParameterConfigHandler();
        }

        public static InsertGlobalParameterConfigHandler getInstance() {
            return InsertGlobalParameterConfigHandler.SingletonHolder.INSTANCE;
        }

        @Override
        int dbOperate(LemGlobalParameterConfig lemGlobalParameterConfig, GlobalParameterConfigMapper globalParameterConfigMapper) {
            return globalParameterConfigMapper.insert(lemGlobalParameterConfig);
        }
    }

    /**
     * Template for insert and update: handleGlobalParameterConfig fixes the order validate, select
     * data source, write, and subclasses supply only dbOperate.
     */
    static abstract class AbstractGlobalParameterConfigHandler {

        abstract int dbOperate(LemGlobalParameterConfig lemGlobalParameterConfig, GlobalParameterConfigMapper globalParameterConfigMapper);

        public ResultModel handleGlobalParameterConfig(LemGlobalParameterConfig lemGlobalParameterConfig,
                                                       GlobalParameterConfigMapper globalParameterConfigMapper,
                                                       IgnoredFieldsHandler handler) {
            // The affected-row count from dbOperate is discarded, so a write touching zero rows
            // still returns this success model.
            ResultModel resultModel = ResultModelFactory.create();
            try {
                // 参数配置项值校验
                resultModel = validParameterValue(lemGlobalParameterConfig, handler);
                if (!resultModel.getResult()) {
                    return resultModel;
                }

                // 设定数据源
                DBContextHolder.setTargetDataSource("default");

                dbOperate(lemGlobalParameterConfig, globalParameterConfigMapper);
                return resultModel;
            } catch (Exception e) {
                // Any exception from validation or the write is logged with the record as JSON and
                // converted to GENERAL_ERROR_GLOBAL_PARAMETER_HANDLE_ERROR instead of being
                // rethrown.
                log.error("全局参数配置项({})操作过程中出现异常", JSON.toJSONString(lemGlobalParameterConfig), e);
                return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_GLOBAL_PARAMETER_HANDLE_ERROR);
            }
        }

        private ResultModel validParameterValue(LemGlobalParameterConfig lemGlobalParameterConfig,
                                                IgnoredFieldsHandler handler) {
            ResultModel resultModel = ResultModelFactory.create();
            // 参数配置项值校验
            resultModel = handler.validateParameterValue(lemGlobalParameterConfig);
            if (!resultModel.getResult()) {
                return resultModel;
            }
            return ResultModelFactory.create();
        }
    }

    /**
     * 检查全局参数配置项是否存在
     */
    private ResultModel checkGlobalParameterConfigExist(LemGlobalParameterConfig lemGlobalParameterConfig) {
        // Inverts the query result: a found row becomes a CONFIG_EXISTS error, and a not-found
        // result becomes success.
        ResultModel resultModel = queryGlobalParameterConfigSelective(lemGlobalParameterConfig);
        // 若记录已存在则返回错误信息
        if (resultModel.getResult()) {
            return buildErrorInfoForRecordExists(lemGlobalParameterConfig);
        }
        return ResultModelFactory.create();
    }

    private ResultModel buildErrorInfoForRecordExists(LemGlobalParameterConfig lemGlobalParameterConfig) {
        String errorMsg = String.format("全局参数项[%s]", buildKey(lemGlobalParameterConfig));
        return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_GLOBAL_PARAMETER_CONFIG_EXISTS, errorMsg);
    }

    /**
     * 参数项是否存在
     */
    private ResultModel queryGlobalParameterConfigSelective(LemGlobalParameterConfig lemGlobalParameterConfig) {
        // 动态条件查找
        List<LemGlobalParameterConfig> lemGlobalParameterConfigList = globalParameterConfigMapper.selectListSelective(lemGlobalParameterConfig);
        // A null or empty list yields NOT_FOUND; otherwise the success model carries the whole
        // matching list.
        if (CollectionUtils.isEmpty(lemGlobalParameterConfigList)) {
            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_GLOBAL_PARAMETER_CONFIG_NOT_FOUND);
        }
        return ResultModelFactory.create(lemGlobalParameterConfigList);
    }

    /**
     * 初始化全局参数配置项（设置最后修改人及创建、更新时间）
     */
    private void initGlobalParameterConfig(LemGlobalParameterConfig lemGlobalParameterConfig) {
        setLastModified(lemGlobalParameterConfig);
        lemGlobalParameterConfig.setCreateTime(new Date());
        lemGlobalParameterConfig.setUpdateTime(new Date());
    }

    private void setLastModified(LemGlobalParameterConfig lemGlobalParameterConfig) {
        // The session comes from a thread-local filled by BusinessController; with no session the
        // modifier is recorded as user 0, otherwise the session id is narrowed to int.
        SessionBean sessionBean = BusinessController.threadLocal.get();
        lemGlobalParameterConfig.setLastModifyUser(Optional.ofNullable(sessionBean).isEmpty() ? 0 : sessionBean.getId().intValue());
    }

    @Override
    public ResultModel updateGlobalParameter(LemGlobalParameterConfig lemGlobalParameterConfig) {
        // Fails if the id is absent from the table or if the new field values would duplicate a
        // different row.
        ResultModel resultModel = queryBeforeUpdate(lemGlobalParameterConfig);
        if (!resultModel.getResult()) {
            return resultModel;
        }

        // 更新前配置项设置
        handleGlobalParameterConfigBeforeUpdate(lemGlobalParameterConfig);

        // 对数据库操作进行加锁（本地）
        synchronized (buildKey(lemGlobalParameterConfig).intern()) {
            // 更新记录
            UpdateGlobalParameterConfigHandler updateInstance = UpdateGlobalParameterConfigHandler.getInstance();
            resultModel = updateInstance.handleGlobalParameterConfig(lemGlobalParameterConfig, globalParameterConfigMapper, handler);
            if (!resultModel.getResult()) {
                return resultModel;
            }
        }
        return ResultModelFactory.create();
    }

    private ResultModel queryBeforeUpdate(LemGlobalParameterConfig lemGlobalParameterConfig) {
        // 根据主键查询记录
        ResultModel resultModel = queryGlobalParameterConfigByPrimaryKey(lemGlobalParameterConfig);
        if (!resultModel.getResult()) {
            return resultModel;
        }
        // Kept so a match on the new values can be told apart from a match on some other row.
        LemGlobalParameterConfig storedRecord = (LemGlobalParameterConfig) resultModel.getData();
        // 检查更新后不存在其他记录
        resultModel = queryGlobalParameterConfigSelective(lemGlobalParameterConfig);
        if (resultModel.getResult()) {
            // Only the first match is inspected; an update that leaves type, name and value
            // unchanged matches its own stored row and is allowed.
            LemGlobalParameterConfig matchingRecord = ((List<LemGlobalParameterConfig>) resultModel.getData()).get(0);
            // 查到的是待更新记录本身时允许更新
            if (isSameRecord(storedRecord, matchingRecord)) {
                return ResultModelFactory.create();
            }
            return buildErrorInfoForRecordExists(lemGlobalParameterConfig);
        }
        return ResultModelFactory.create();
    }

    private boolean isSameRecord(LemGlobalParameterConfig storedRecord, LemGlobalParameterConfig matchingRecord) {
        // The stored row counts as the match only when id and all three key fields are equal.
        return storedRecord.getId().equals(matchingRecord.getId())
                && storedRecord.getParameterType().equals(matchingRecord.getParameterType())
                && storedRecord.getParameterName().equals(matchingRecord.getParameterName())
                && storedRecord.getParameterValue().equals(matchingRecord.getParameterValue());
    }

    private ResultModel queryGlobalParameterConfigByPrimaryKey(LemGlobalParameterConfig lemGlobalParameterConfig) {
        DBContextHolder.setTargetDataSource("default");
        LemGlobalParameterConfig recordFromDb = globalParameterConfigMapper.selectByPrimaryKey(lemGlobalParameterConfig.getId());
        // A missing row produces NOT_FOUND; otherwise the loaded row is the result data, which
        // callers cast back to LemGlobalParameterConfig.
        if (Optional.ofNullable(recordFromDb).isEmpty()) {
            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_GLOBAL_PARAMETER_CONFIG_NOT_FOUND);
        }
        return ResultModelFactory.create(recordFromDb);
    }

    private void handleGlobalParameterConfigBeforeUpdate(LemGlobalParameterConfig lemGlobalParameterConfig) {
        setLastModified(lemGlobalParameterConfig);
        lemGlobalParameterConfig.setUpdateTime(new Date());
    }

    @Override
    public ResultModel deleteGlobalParameter(LemGlobalParameterConfig lemGlobalParameterConfig) {
        // The row must exist by id before deletion; a missing id returns NOT_FOUND and nothing is
        // deleted.
        ResultModel resultModel = queryGlobalParameterConfigByPrimaryKey(lemGlobalParameterConfig);
        if (!resultModel.getResult()) {
            return resultModel;
        }
        LemGlobalParameterConfig tmp = (LemGlobalParameterConfig) resultModel.getData();
        globalParameterConfigMapper.deleteByPrimaryKey(lemGlobalParameterConfig.getId());
        DBContextHolder.setTargetDataSource("default");
        return ResultModelFactory.create();
    }


    @Override
    public List<LemGlobalParameterConfig> queryGlobalParameter(LemGlobalParameterConfig parameterConfig) {
        DBContextHolder.setTargetDataSource("default");
        List<LemGlobalParameterConfig> lemGlobalParameterConfigList = globalParameterConfigMapper.selectListSelective(parameterConfig);
        // Callers receive null, not an empty list, when nothing matches.
        if (lemGlobalParameterConfigList == null || lemGlobalParameterConfigList.size() == 0) {
            return null;
        } else {
            log.info("全局参数单条记录的查询结果:{}", lemGlobalParameterConfigList.size());
            return lemGlobalParameterConfigList;
        }
    }

    @Override
    public Integer deleteGlobalParameterNoNotify(LemGlobalParameterConfig lemGlobalParameterConfig) {
        // Deletes every row matching the set fields of the argument and returns the count, with no
        // existence check and no data source selection.
        return globalParameterConfigMapper.deleteListSelective(lemGlobalParameterConfig);
    }

    // raw: the two interfaces type the page list differently (LemGlobalParameterConfig / LemGlobalParameterConfigDto)
    @Override
    public ResultModel queryGlobalParameterPage(
            TaBaseQuery<LemGlobalParameterConfig> taBaseQuery) {
        LemGlobalParameterConfig data = taBaseQuery.getData();
        DBContextHolder.setTargetDataSource("default");
        // PageHelper applies paging to the next query run on this thread, so startPage must sit
        // directly before selectListDynamically.
        PageHelper.startPage(taBaseQuery.getPageNum(), taBaseQuery.getPageSize());
        List<LemGlobalParameterConfig> lemGlobalParameterConfigList = globalParameterConfigMapper.selectListDynamically(data);
        // Rows are enriched in place, so the returned page info holds entities that already carry
        // their display strings.
        postProcessPage(lemGlobalParameterConfigList);
        return ResultModelFactory.createPageInfoModel(lemGlobalParameterConfigList);
    }

    private void postProcessPage(List<LemGlobalParameterConfig> lemGlobalParameterConfigList) {
        postProcessLastModifiedUsers(lemGlobalParameterConfigList);
        postProcessParameterType(lemGlobalParameterConfigList);
    }

    private void postProcessParameterType(List<LemGlobalParameterConfig> lemGlobalParameterConfigList) {
        lemGlobalParameterConfigList.forEach(e -> {
            // Each numeric type code is mapped to its readable label by GlobalParameterConfigEnum.
            String parameterTypeStr = GlobalParameterConfigEnum.getParameterTypeStr(e.getParameterType());
            e.setParameterTypeStr(parameterTypeStr);
        });
    }

    private void postProcessLastModifiedUsers(List<LemGlobalParameterConfig> lemGlobalParameterConfigList) {
        // 设置最后修改用户的姓名
        if (CollectionUtils.isEmpty(lemGlobalParameterConfigList)) {
            return;
        }
        // Duplicate ids are dropped so each user is loaded once; rows modified by users 3, 3 and 7
        // need two lookups.
        List<Integer> lastModifiedUsers = lemGlobalParameterConfigList.stream().map(LemGlobalParameterConfig::getLastModifyUser).distinct().collect(Collectors.toList());
        Map<Integer, String> lastModifiedUsersMap = new HashMap<>();
        lastModifiedUsers.forEach(lastModifiedUser -> {
            User user = userService.loadUser(Long.valueOf(lastModifiedUser));
            // The map is keyed by the loaded user's own id narrowed to int, matching the Integer
            // stored on each row.
            lastModifiedUsersMap.put(user.getId().intValue(), user.getRealName());
        });
        lemGlobalParameterConfigList.forEach(lemGlobalParameterConfigPage -> {
            // A row whose modifier id has no entry in the map gets a null name.
            lemGlobalParameterConfigPage.setLastModifyUserStr(lastModifiedUsersMap.get(lemGlobalParameterConfigPage.getLastModifyUser()));
        });
    }
}
