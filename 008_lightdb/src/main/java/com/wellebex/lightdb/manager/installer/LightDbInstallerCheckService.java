/*
 * Declares pre-install checks against target hosts: connection, remote path and free space, OS and
 * CPU, system dependencies, character set, port conflicts and memory. It also declares helpers
 * that unzip and copy files. Most checks return ResultModel, but getOsCpu returns a LemHostInfo
 * directly, and the two file helpers return void, so they can report failure only by throwing.
 */
package com.wellebex.lightdb.manager.installer;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.model.database.LemInstance;
import com.wellebex.lightdb.model.host.LemHost;
import com.wellebex.lightdb.model.install.LemHostInfo;

import java.util.List;

public interface LightDbInstallerCheckService {

    public ResultModel checkHostConnection(LemHost host);

    public ResultModel checkRemotePath(LemHost hostInfo, String path, String param);

    /**
     * totalSize is a primitive long, so it can never be null.
     */
    public ResultModel checkPathAvailable(LemHost hostInfo, String path,long totalSize);

    /**
     * Declares throws Exception, so callers must catch or propagate any checked exception.
     */
    public LemHostInfo getOsCpu(LemHost host, String path) throws Exception;

    public ResultModel checkHostOsCpu(LemHost host, String os, String cpu, String arch);

    public ResultModel checkDependenceSystem(LemHost host, String dependenceSystem);

    public void unzipLightDb(String path,String remotePath) throws InterruptedException;

    public void scpDto(LemHost host,List<String> remoteFileList,String remotePath)throws Exception;

    //check字符集
    public ResultModel<String> getCharacter(List<LemHost> installHosts,String character);
    //检查端口是否存在之间的冲突
    public ResultModel<String> getPort(List<LemHost> installHosts, List<LemInstance> installInstances);
    //检查内存
    public ResultModel<Long> getTotalMem(LemHost host);

}
