/*
 * Validates and sets the database port for every server in the cluster configuration. Both methods
 * parse the SERVER JSON from the shared parameters into server entries. For each server they ask
 * PortUtils.checkDuplicatePort, passing its role, IP, id, sync flag and type plus the install
 * mode, whether the port is taken. preProcess only checks a port already stored under PORT.
 * execute prompts for a port, stores it, writes it into each server's first instance and saves the
 * cluster JSON back under SERVER.
 */
package com.wellebex.lightdb.service.cmd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.LightdbInstanceDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.util.PortUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 端口检验
 */
public class PortCheckConfigurationMenu extends CmdMenu{

    public PortCheckConfigurationMenu(String installMessage, Integer order) {
        super(installMessage, order);
    }

    @Override
    public boolean preProcess() {
        // Returns false at the first problem and prints why: a missing value, a format outside
        // [0,65535], a port occupied on any server, or an exception during the check.
        String port = getParms().get(ConfigurationConstantEnum.PORT.getName());
        if (StringUtils.isEmpty(port)) {
            System.out.println("Port can not be empty.");
            return false;
        }
        if (!PortUtils.checkPortFormat(port)) {
            System.out.println("The port is incorrect!, Valid values is [0,65535]!");
            return false;
        }

        String installMode = getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        JSONObject serverJsonObject=JSON.parseObject(CommonMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));
        List<ServerInsideDto> serverInsideDtoList= ServerUtils.getAllServerInsideDtoFromJsonObject(serverJsonObject);
        for(ServerInsideDto serverInsideDto:serverInsideDtoList){
            try {
                if (PortUtils.checkDuplicatePort(serverInsideDto.getRole(), serverInsideDto.getIpAddress(), serverInsideDto.getId().intValue(), serverInsideDto.getSync(),
                                                 serverInsideDto.getTypeEnum().toString(), installMode, port)) {
                    System.out.println("The port " + port + " has been occupied!");
                    return false;
                }
            }catch (Exception e) {
                System.out.println("Port checks failed!");
                logger.error(serverInsideDto.getIpAddress()+":检验端口【"+port+"】失败", e);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean execute() throws Exception {
        Scanner scanner = new Scanner(System.in);
        String port=null;
        JSONObject serverJsonObject=JSON.parseObject(CommonMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));
        String installMode = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        // The server list is built once before the prompt loop, so every retry is checked against
        // the same servers.
        List<ServerInsideDto> serverInsideDtoList= ServerUtils.getAllServerInsideDtoFromJsonObject(serverJsonObject);
        //端口
        while (scanner.hasNextLine()) {
            port = scanner.nextLine();
            // Empty input defaults to 5432; for example, pressing Enter tries port 5432 on all
            // servers.
            if (StringUtils.isEmpty(port)) {
                port = "5432";
            }else {
                port = port.trim();
            }
            if (!PortUtils.checkPortFormat(port)) {
                System.out.println("The port is incorrect!, Valid values is [0,65535]!");
                continue;
            } else {
                boolean occupied = false;
                for(ServerInsideDto serverInsideDto : serverInsideDtoList){
                    try {
                        if (PortUtils.checkDuplicatePort(serverInsideDto.getRole(), serverInsideDto.getIpAddress(), serverInsideDto.getId().intValue(), serverInsideDto.getSync(),
                            serverInsideDto.getTypeEnum().toString(), installMode, port)) {
                            occupied = true;
                            break;
                        }
                    }catch (Exception e) {
                        // A failed check counts as occupied, so the prompt repeats, but the loop
                        // still goes on to the remaining servers.
                        logger.error(serverInsideDto.getIpAddress()+":检验端口【"+port+"】失败", e);
                        occupied = true;
                    }
                }
                if (!occupied) {
                    getParms().put(ConfigurationConstantEnum.PORT.getName(),port);
                    logger.info("安装端口为："+getParms().get(ConfigurationConstantEnum.PORT.getName()));

                    // The cluster is rebuilt from the same parsed JSON so that its servers'
                    // instance lists can be edited and serialized back.
                    ClusterInsideDto clusterInsideDto = ServerUtils.getClusterInsideDtoFromJsonObject(serverJsonObject);
                    // With no servers, the port is still stored under PORT but the SERVER entry is
                    // left unchanged.
                    if(CollectionUtils.isEmpty(clusterInsideDto.getServerInsideDtoList())){
                        return true;
                    }
                    for(ServerInsideDto serverInsideDto:clusterInsideDto.getServerInsideDtoList()){
                        List<LightdbInstanceDto> lightdbInstanceDtoList = serverInsideDto.getInstanceDtoList();
                        // A server with no instances gets one new 'Server' instance carrying the
                        // port. Otherwise only the first instance's port is replaced and any
                        // others keep theirs.
                        if(CollectionUtils.isEmpty(lightdbInstanceDtoList)){
                            lightdbInstanceDtoList=new ArrayList<>();
                            LightdbInstanceDto lightdbInstanceDto=new LightdbInstanceDto("Server");
                            lightdbInstanceDto.setPort(port);
                            lightdbInstanceDtoList.add(lightdbInstanceDto);
                            serverInsideDto.setInstanceDtoList(lightdbInstanceDtoList);
                        } else {
                            lightdbInstanceDtoList.get(0).setPort(port);
                        }
                    }

                    // The edited cluster is written back as JSON under SERVER through GuiMenu's
                    // parameter map.
                    JSON.parseObject(GuiMenu.getParms().put(ConfigurationConstantEnum.SERVER.getName(),JSON.toJSONString(clusterInsideDto)));
                    return true;
                } else {
                    System.out.println("The port has been occupied!");
                    continue;
                }
            }
        }
        // Reached only when input ends before an acceptable port is entered; in that case PORT and
        // SERVER are not updated.
        return true;
    }
}
