/*
 * Helpers for a distributed deployment whose coordinator lists its data nodes. getDnListByCn runs
 * ltsql over SSH on the coordinator host, joining each worker's data_directory with pg_dist_node.
 * The pipe-separated output it returns is then checked by notSupportSingleServerMultiInstances and
 * turned into primary data-node records by buildDnInfoList. Role strings are compared exactly, and
 * case-sensitively, by isDistributed and isCnPrimary.
 */
package com.wellebex.lightdb.utils;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.ResultModelFactory;
import com.wellebex.lightdb.metadata.err.ErrorEnums;
import com.wellebex.lightdb.tabase.license.model.SshResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DistributedCnUtils {
    private static final Logger log = LoggerFactory.getLogger(DistributedCnUtils.class);

    /**
     * @param dnList dn 列表
     * @return 角色为primary的dn节点列表
     */
    public static List<DnInfo> buildDnInfoList(String dnList){
        String[] split = dnList.split("\n");
        ArrayList<DnInfo> dnInfos = new ArrayList<>();
        for (String dnLine : split) {
            String[] dnSplits = dnLine.split("\\|");
            DnInfo dnInfo = DnInfo.builder()
                    .nodeId(dnSplits[0])
                    .dnHostIp(dnSplits[1])
                    .dnPort(dnSplits[2])
                    .dnLtData(dnSplits[4])
                    .nodeRole(dnSplits[5])
                    .build();
            if(dnInfo.getNodeRole().equals("primary")){
                dnInfos.add(dnInfo);
            }
        }
        return dnInfos;
    }


    @Data
    @Builder
    @AllArgsConstructor
    @NoArgsConstructor
    @ToString
    public static class DnInfo{
        //通过cn获取信息
        private String dnHostIp;
        private String dnHostSshPort;
        private String dnHostUser;
        private String dnHostPwd;
        //lightdb执行包含信息
        //noderole 是分布式节点角色 此处也有搞区别 包含primary 、 primary slave
        private String nodeId;
        private String nodeRole;
        private String dnPort;
        private String dnLtHome;
        private String dnLtData;
        private String dnInstanceName;

    }


    public static boolean isDistributed(String instanceRole) {
        if (instanceRole.equals("Coordinator")) {
            return true;
        }
        return false;
    }

    public static boolean isCnPrimary(String instanceRole) {
        if (instanceRole.equals("Distribute Coordinator Primary")) {
            return true;
        }
        return false;
    }

    public static ResultModel notSupportSingleServerMultiInstances(String dnList){
        String[] split = dnList.split("\n");
        for (String line : split) {
            if(line.contains("127.0.0.1")){
                return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_DISTRIBUTED_SINGLE_SERVER_MULTI_INSTANCE);
            }

        }
        return ResultModelFactory.create();
    }

    public static ResultModel getDnListByCn(String hostIp, String hostPort, String hostUser, String hostPwd, String ltHome, Integer cnInstancePort){
        //前提是lt 开启 免密登录
        String   commandForGetDnListByCn = String.format("%s/bin/ltsql -d postgres -h %s -p %s -U lightdb -qAtc \"select b.nodeid, a.nodename, a.nodeport, a.success, a.result," +
                "b.noderole              from run_command_on_workers('show data_directory;') a join pg_dist_node b" +
                " on a.nodename=b.nodename and a.nodeport=b.nodeport order by b.nodeid;\"", shellQuote(ltHome), shellQuote(hostIp), cnInstancePort);
        SshResponse sshResponse = null;
        try {
            sshResponse = RemoteScriptExecuteUtils.runCommand(Arrays.asList(commandForGetDnListByCn), hostIp, hostPort, hostUser, hostPwd);
            // Only status 0 counts as success, and its stdout becomes the result data. Any other
            // status, or any exception, yields the same DN-list-failed error, with the full
            // response or exception logged.
            if(Integer.valueOf("0").equals(sshResponse.getStatus())){
                String out = sshResponse.getOut();
                if (log.isInfoEnabled()){
                    log.info("根据cn节点({})获取dn节点命令({})执行成功:{}", hostIp, commandForGetDnListByCn, JSON.toJSONString(sshResponse));
                }
                return ResultModelFactory.create(out);
            }else {
                log.error("根据cn节点({})获取dn节点命令({})执行失败:{}", hostIp, commandForGetDnListByCn, JSON.toJSONString(sshResponse));
                return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_DISTRIBUTED_DN_LIST_FAILED);
            }
        }catch (Exception e) {
            log.error("根据cn节点({})获取dn节点命令({})出错", hostIp, commandForGetDnListByCn, e);
            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_DISTRIBUTED_DN_LIST_FAILED);
        }

    }

    private static String shellQuote(String value) {
        // Wraps the value in single quotes and turns each embedded quote into '"'"', which closes
        // the quoting, adds a double-quoted quote and reopens it. For example, O'Brien becomes
        // 'O'"'"'Brien'. A null value becomes 'null'.
        return "'" + String.valueOf(value).replace("'", "'\"'\"'") + "'";
    }


}
