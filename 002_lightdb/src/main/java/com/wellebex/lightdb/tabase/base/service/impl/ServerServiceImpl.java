/*
 * Manages server records through ServerMapper. It builds two key/name dictionaries, returns paged
 * lists, creates and edits servers with a check that names stay unique, and deletes servers
 * together with their log files. A password change goes ahead only after the supplied current
 * password matches the stored one once both are SM2-decrypted. Write methods return code "0" with
 * result true on success, and code "-1" with false when they reject a request.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.tabase.base.dto.ServerDTO;
import com.wellebex.lightdb.tabase.base.mapper.ServerMapper;
import com.wellebex.lightdb.tabase.base.model.Server;
import com.wellebex.lightdb.tabase.base.service.ServerService;
import com.wellebex.lightdb.utils.TaSMEncryptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 服务器管理服务类
 */
@Component
public class ServerServiceImpl extends BaseServiceImpl implements ServerService {
    @Autowired
    ServerMapper serverMapper;

	/**
	 * Builds one map per server, with the id string under "key" and the name under "name"; when
	 * there are no servers, the data stays null.
	 */
	public ResultModel<List<Map<String, String>>> getIdAndNameDict() {
        ResultModel<List<Map<String, String>>> result = new ResultModel<>();
        List<Server> servers = this.serverMapper.selectAllServer();
        if(!CollectionUtils.isEmpty(servers)){
            List<Map<String, String>> idAndNameDict = new ArrayList<>();
            for(Server server : servers){
                Map<String, String> map = new HashMap<>();
                map.put("key", server.getId().toString());
                map.put("name", server.getName());
                idAndNameDict.add(map);
            }

            result.setData(idAndNameDict);
        }

        return result;

    }

	/**
	 * Has the same shape as the id dictionary, but "key" holds the server name and "name" holds
	 * its IP.
	 */
	public ResultModel<List<Map<String, String>>> getNameAndIPDict() {
        ResultModel<List<Map<String, String>>> result = new ResultModel<>();
        List<Server> servers = this.serverMapper.selectAllServer();
        if(!CollectionUtils.isEmpty(servers)){
            List<Map<String, String>> nameAndIpDict = new ArrayList<>();
            for(Server server : servers){
                Map<String, String> map = new HashMap<>();
                map.put("key", server.getName());
                map.put("name", server.getServerIp());
                nameAndIpDict.add(map);
            }

            result.setData(nameAndIpDict);
        }

        return result;
    }

    public ResultModel<List<Server>> loadServerList(TaBaseQuery<ServerDTO> param) {
        ResultModel<List<Server>> result = new ResultModel<>();
        // PageHelper pages the next mapper query on this thread, so startPage must come right
        // before select. Both pageNum and pageSize must be non-null.
        PageHelper.startPage(param.getPageNum().intValue(), param.getPageSize().intValue());
        ServerDTO serverDTO = param.getData();
        List<Server> servers= this.serverMapper.select(serverDTO);
        // PageInfo reads the total from the paged list; with pageSize 10 and 35 matching rows, for
        // example, the total is 35 and the list holds up to 10 servers.
        PageInfo<Server> pageInfo = new PageInfo<>(servers);
        result.setResult(true);
        result.setMsg("获取服务器信息,共"+pageInfo.getTotal()+"数据");
        result.setData(pageInfo.getList());
        result.setCount(pageInfo.getTotal());
        return result;
    }

    /**
     * Both values are SM2-decrypted and compared as plain text, so two different ciphertexts of
     * the same password still match.
     */
    private boolean isInputPasswdRight(String oldPasswd, String currentPasswd){
        oldPasswd = TaSMEncryptUtil.getSM2Decrypt(oldPasswd);
        currentPasswd = TaSMEncryptUtil.getSM2Decrypt(currentPasswd);
        if(oldPasswd.equals(currentPasswd)){
            return true;
        }

        return false;
    }

    public ResultModel<Boolean> modifyServerPassword(ServerDTO serverDTO) {
        ResultModel<Boolean> result = new ResultModel<Boolean>();
        // The stored record's password is the reference against which the caller's current
        // password is checked.
        Server oldServer = this.serverMapper.selectByPrimaryKey(serverDTO.getId());
        String oldPasswd = oldServer.getServerPasswd();
        String currentPasswd = serverDTO.getServerPasswd();
        boolean bInputPasswdRight = this.isInputPasswdRight(oldPasswd, currentPasswd);
        if(!bInputPasswdRight){
            result.setCode("-1");
            result.setResult(false);
            result.setMsg("当前密码错误！");
            return result;
        }
        // The updated record is built from the DTO, with the new password in place of the old one.
        Server server = new Server();
        server.setId(serverDTO.getId());
        server.setServerPasswd(serverDTO.getServerPasswdNew());
        server.setName(serverDTO.getName());
        server.setServerIp(serverDTO.getServerIp());
        server.setServerUser(serverDTO.getServerUser());
        this.serverMapper.updateByPrimaryKey(server);
        result.setCode("0");
        result.setResult(true);
        result.setMsg("修改服务器密码成功！");
        return result;
    }

    public Server loadServer(TaBaseParameter<ServerDTO> param){
        ServerDTO server = param.getData();
        Long serverId = server.getId();
        return this.serverMapper.selectByPrimaryKey(serverId);
    }

    public ResultModel<Boolean> createServer(TaBaseParameter<Server> param) {
        ResultModel<Boolean> result = new ResultModel<Boolean>();
        Server server = param.getData();
        // Creating a server is rejected when selectServerByName finds an existing server that
        // matches.
        if(this.isExistServer(server)){
            result.setCode("-1");
            result.setResult(false);
            result.setMsg("已存在相同名称服务器，插入失败！");
            return result;
        }

        this.serverMapper.insert(server);
        result.setCode("0");
        result.setResult(true);
        result.setMsg("插入服务器信息成功！");
        return result;
    }

    private boolean isExistServer(Server server) {
        Server existServer = this.serverMapper.selectServerByName(server);
        if(existServer == null){
            return false;
        }

        return true;
    }

    /**
     * Compares the stored name with the incoming one; a return of true means the server is being
     * renamed.
     */
    private boolean isModifyServerName(Server server){
        Server existServer = this.serverMapper.selectByPrimaryKey(server.getId());
        if(existServer.getName().equals(server.getName())){
            return false;
        }

        return true;
    }

    public ResultModel<Boolean> modifyServer(TaBaseParameter<Server> param) {
        ResultModel<Boolean> result = new ResultModel<Boolean>();
        Server server = param.getData();
        // The uniqueness check runs only on a rename, so saving a server under its unchanged name
        // does not collide with itself.
        if(this.isModifyServerName(server)){
            if(isExistServer(server)){
                result.setCode("-1");
                result.setResult(false);
                result.setMsg("已存在相同名称服务器，修改失败！");
                return result;
            }
        }

        this.serverMapper.updateBasicInfo(server);
        result.setCode("0");
        result.setResult(true);
        result.setMsg("修改服务器信息成功！");
        return result;
    }

    /**
     * Any exception rolls back every delete made in this call, which keeps servers and their log
     * files deleted together or not at all.
     */
    @Transactional(rollbackFor = Exception.class)
    public ResultModel<Boolean> removeServers(TaBaseParameter<List<Server>> param) {
        ResultModel<Boolean> result = new ResultModel<Boolean>();
        List<Server> servers = param.getData();
        for(Server server : servers){
            // For each listed id, the server row and then its log file rows are deleted.
            this.serverMapper.deleteByPrimaryKey(server.getId());
            this.serverMapper.deleteLogFilesByServerId(server.getId());
        }

        result.setCode("0");
        result.setResult(true);
        result.setMsg("删除服务器信息成功！");
        return result;
    }
}
