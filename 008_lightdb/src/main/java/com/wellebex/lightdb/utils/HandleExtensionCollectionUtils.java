/*
 * Validates a monitored PostgreSQL instance against the extension requirements in an
 * ExtensionAggregate and returns a ResultModel that succeeds only when every required extension is
 * installed. handleExtension runs its checks in a fixed order and stops at the first failure. The
 * major version must be at least 13 and at least one extension must have status ON. None of the
 * installed extensions may be in the conflict list, and then at least one, and finally all, of the
 * required ones must be installed. Failures carry the caller's errorCode with errorMsg as the
 * message prefix; only the version failure uses its own error enum.
 */
package com.wellebex.lightdb.utils;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.ResultModelFactory;
import com.wellebex.lightdb.metadata.err.ErrorEnums;
import com.wellebex.lightdb.model.database.vo.AvailableFeatureVo;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 原生PG插件校验辅助工具
 */
public class HandleExtensionCollectionUtils {
    private static final Logger log = LoggerFactory.getLogger(HandleExtensionCollectionUtils.class);
    /**
     * 原生PG需要安装的lightdb插件
     */
    public static List<String> lightdbExtensionsForPg = Arrays.asList("lt_profile", "lt_stat_activity", "lt_stat_statements", "lt_cron");

    // 定义agent上报的合集信息
    @AllArgsConstructor
    @Builder
    @Data
    public static class ExtensionAggregate{
            private String pgDbVersion; // PG数据库版本
            private String instanceIp; // 实例ip
            private Integer instancePort; // 实例端口
            private List<AvailableFeatureVo> availableExtensions; // 上报信息的可用插件信息
            private List<String> pgExtensions; // 与原生PG冲突的插件
            private List<String> lightdbExtensions; // 需要安装的插件
            private String errorCode; // 错误码
            private String errorMsg; // 错误消息
    }


    /**
     * 检查计划任务相关插件
     * 1、插件冲突，原生PG采集到的插件与其它受监控产品采集的插件不能重复
     * 2、插件版本，原生PG版本要大于等于13
     * 3、插件缺失问题：原生PG安装的插件要包含lightdb需要安装的插件
     * @param extensionAggregate
     * @return
     */
    public static ResultModel handleExtension(ExtensionAggregate extensionAggregate){
            List<AvailableFeatureVo> availableExtensions = extensionAggregate.getAvailableExtensions(); // 上报信息的可用插件信息
            String instanceIp = extensionAggregate.getInstanceIp();
            Integer instancePort = extensionAggregate.getInstancePort();
            String errorCode = extensionAggregate.getErrorCode();
            String extensionErrorMsg = extensionAggregate.getErrorMsg();
            List<String> lightdbExtensions = extensionAggregate.getLightdbExtensions(); // lightdb定义的需要安装的插件
            List<String> pgExtensions = extensionAggregate.getPgExtensions(); // 原生PG插件范围pgExtensions
            String pgDbVersion = extensionAggregate.getPgDbVersion();   // PG数据库版本
            // PG数据库版本小于13 就报错
            String dot = "\\.";
            // Only the part before the first dot counts: "15.4" gives 15 and passes, "12.7" gives
            // 12 and is rejected. A null version, or a first part that is not an integer, throws
            // instead of returning a result.
            if (Integer.valueOf(pgDbVersion.split(dot)[0]).compareTo(Integer.valueOf("13")) < 0){
                    String errorMsg = String.format("被监控原生PG数据库实例(%s:%s)的版本(%s)小于13，当前功能不支持", instanceIp, instancePort, pgDbVersion);
                    log.error(errorMsg);
                    return ResultModelFactory.create(ErrorEnums.DB_ERROR_PG_DB_VERSION_LESS_THAN_13, errorMsg);
            }
            // 统计已安装的插件名称
            List<String> installedExtensions = availableExtensions.stream().
                    filter(item -> item.getStatus().equals("ON"))
                    .map(item -> item.getFeatureName())
                    .collect((Collectors.toList()));
            //  若已安装插件集合installedExtensions 为空，将lightdbExtensions 参数返回到页面
            if (CollectionUtils.isEmpty(installedExtensions)){
                    // Reached when no reported extension has status exactly "ON" (case-sensitive),
                    // including an empty report; the message then lists every required extension.
                    String errorMsg = String.format("%s，原生PG(%s:%s)，需要安装插件%s", extensionErrorMsg, instanceIp, instancePort, JSON.toJSONString(lightdbExtensions));
                    log.error(errorMsg);
                    return ResultModelFactory.create(errorCode, errorMsg);
            }
            // 1、插件已安装问题，原生PG安装的插件要包含lightdb需要安装的插件
            // 取交集
            Collection intersectionForLightdbExtension = CollectionUtils.intersection(installedExtensions, lightdbExtensions);
            // 2、插件冲突，原生PG采集到的插件与其它受监控产品采集的插件不能重复
            Collection intersectionForPgExtension = CollectionUtils.intersection(installedExtensions, pgExtensions);
            // Conflicts are checked before completeness, so an instance with a conflicting
            // extension is rejected even when all required extensions are present; the message
            // shows the conflicting names plus the required list.
            if (CollectionUtils.isNotEmpty(intersectionForPgExtension)){
                    String errorMsg = String.format("%s，原生PG(%s:%s)安装的插件%s与插件%s冲突", extensionErrorMsg, instanceIp, instancePort, JSON.toJSONString(intersectionForPgExtension), JSON.toJSONString(lightdbExtensions));
                    log.error(errorMsg);
                    return ResultModelFactory.create(errorCode, errorMsg);
            }
            // 已安装的插件中没有任何需要安装的插件
            if(CollectionUtils.isEmpty(intersectionForLightdbExtension)){
                    String errorMsg = String.format("%s，原生PG(%s:%s)未安装插件%s",extensionErrorMsg, instanceIp, instancePort, JSON.toJSONString(lightdbExtensions));
                    log.error(errorMsg);
                    return ResultModelFactory.create(errorCode, errorMsg);
            }
            // isEqualCollection compares element counts, not just membership. Example: the
            // required list is lt_profile, lt_stat_activity, lt_stat_statements and lt_cron, but
            // only lt_cron and lt_profile are ON. The intersection then has two elements and
            // differs from the four required, so the partial-install error is returned.
            boolean equalCollection = CollectionUtils.isEqualCollection(intersectionForLightdbExtension, lightdbExtensions);
            if (equalCollection){
                    // lightdb插件全部安装
                    return ResultModelFactory.create();
            }else {
                    // lightdb未全部安装
                    String errorMsg = String.format("%s，原生PG(%s:%s)只安装了部分插件%s，需要安装的插件范围%s",
                            extensionErrorMsg, instanceIp, instancePort,
                            JSON.toJSONString(intersectionForLightdbExtension),
                            JSON.toJSONString(lightdbExtensions));
                    log.error(errorMsg);
                    return ResultModelFactory.create(errorCode, errorMsg);
            }

    }
}
