/*
 * Interactively collects the LVS settings for a distributed-cluster install: a yes/no choice, then
 * a virtual IP, the LVS server's real IP and its port. preProcess returns true only when the
 * stored install mode is DISTRIBUTED_CLUSTER. execute reads each answer from standard input,
 * re-prompting until it is valid, and builds a single Master LvsInstanceDto. It writes that entry
 * as a JSON list, plus the chosen option, into the shared parameter map. Declining LVS also asks
 * CmdMenuService to remove LvsServiceTipMenu from the current menus.
 */
package com.wellebex.lightdb.service.cmd;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.dto.LvsInstanceDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.enumeration.LvsOptionEnum;
import com.wellebex.lightdb.enumeration.ServerTypeEnum;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.util.IpAddressUtils;
import com.wellebex.lightdb.util.PortUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 配置lvs节点：是否使用lvs、浮动IP、lvs服务器IP以及端口
 */
public class LvsNodeServerMenu extends CmdMenu{
    public LvsNodeServerMenu(String installMessage, Integer order) {
        super(installMessage, order);
    }

    @Override
    public boolean preProcess() {
        String installMode = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        return InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode);
    }

    @Override
    public boolean execute() throws Exception {
        Scanner scanner = new Scanner(System.in);
        String type=null;
        //是否使用lvs，默认不使用
        while (scanner.hasNextLine()) {
            String cmd = scanner.nextLine();
            if (StringUtils.isEmpty(cmd)) {
                cmd="NO";
            }
            if(cmd.equalsIgnoreCase("NO") || cmd.equalsIgnoreCase("N")){
                type=LvsOptionEnum.NOT_USE_LVS_SERVER.toString();
                break;
            } else if(cmd.equalsIgnoreCase("YES") || cmd.equalsIgnoreCase("Y")){
                type=LvsOptionEnum.USE_LVS_SERVER.toString();
                break;
            } else {
                System.out.println("Please enter yes or no!");
                continue;
            }
        }
        List<LvsInstanceDto> lvsInstanceDtos= new ArrayList<>();
        if (LvsOptionEnum.USE_LVS_SERVER.toString().equals(type)) {
            LvsInstanceDto lvsInstanceMasterDto =new LvsInstanceDto("Master");
            lvsInstanceDtos.add(lvsInstanceMasterDto);
            // Collects the addresses already taken for this node, starting with the VIP, so the
            // host IP below can be refused when it repeats one.
            Set<String> ipSet = new HashSet<>();
            //lvs浮动
            System.out.println("Please enter a virtual IP address with network for LVS master node, such as (192.168.217.10):");
            // Loops until a non-empty, trimmed value passes IPv4 validation; only then is it
            // recorded as the VIP and added to ipSet.
            while (scanner.hasNextLine()) {
                String vip = scanner.nextLine();
                if (StringUtils.isEmpty(vip)) {
                    System.out.println("Vip can not be empty!");
                    continue;
                }
                vip=vip.trim();
                if (IpAddressUtils.verifyIpv4(vip)) {
                    lvsInstanceMasterDto.setVip(vip);
                    ipSet.add(vip);
                    break;
                } else {
                    System.out.println("The IP address format is incorrect, such as (192.168.217.10)!");
                    continue;
                }
            }

            //lvs ip
            List<String> rejectAddress = Arrays.asList("127.0.0.1", "localhost");
            List<String> localAddressList = null;
            // If the local interface addresses cannot be read, an empty list is used instead of
            // failing the menu, so the host IP is then always classed as REMOTE.
            try {
                localAddressList = IpAddressUtils.getLocalAddressList();
            } catch (Exception e) {
                localAddressList = Collections.emptyList();
                logger.error("获取本地ip地址失败");
                //ignore it
            }
            System.out.println("Please input a server ip which is actually the ip of the LVS server(required). such as (192.168.217.234):");
            while (scanner.hasNextLine()) {
                String ip = scanner.nextLine();
                if (StringUtils.isEmpty(ip)) {
                    System.out.println("IP address can not be empty!");
                    continue;
                }
                ip = ip.trim();
                if (!IpAddressUtils.verifyIpv4(ip)) {
                    System.out.println("IP address format is incorrect, such as (192.168.217.234)!");
                    continue;
                }
                if (rejectAddress.contains(ip)){
                    System.out.println("Not allowed to use \"127.0.0.1\" and \"localhost\"");
                    continue;
                }
                if(!ipSet.add(ip)){
                    System.out.println("The ip cannot be same as vip");
                    continue;
                }
                lvsInstanceMasterDto.setHostIp(ip);
                ServerTypeEnum typeEnum = ServerTypeEnum.REMOTE;
                // A host IP found among this machine's own addresses is marked LOCAL and any other
                // is marked REMOTE; this type is passed to the port-occupancy check below.
                if(localAddressList.contains(ip)){
                    typeEnum = ServerTypeEnum.LOCAL;
                }
                lvsInstanceMasterDto.setTypeEnum(typeEnum);
                break;
            }

            //lvs端口
            System.out.println("Please enter a port of LVS. (Default port 5432):");
            while (scanner.hasNextLine()) {
                String port = scanner.nextLine();
                // Empty input defaults to 5432, and the value must pass the format check before
                // occupancy is tested.
                if (StringUtils.isEmpty(port)) {
                    port = "5432";
                }else {
                    port = port.trim();
                }
                if (!PortUtils.checkPortFormat(port)) {
                    System.out.println("The port is incorrect!, Valid values is [0,65535]!");
                    continue;
                } else {
                    Boolean existed=false;
                    // At this point lvsInstanceDtos holds only the Master entry, so this tests
                    // whether the port is in use on the host IP and type chosen above. If it is,
                    // existed stays true and the prompt repeats.
                    for(LvsInstanceDto lvsInstanceDto:lvsInstanceDtos){
                        if ( PortUtils.checkDuplicatePort(lvsInstanceDto.getHostIp(), port,lvsInstanceDto.getTypeEnum().toString()) ) {
                            System.out.println("The port of " + lvsInstanceDto.getHostIp() + "has been occupied!");
                            existed=true;
                        }
                    }
                    if (!existed) {
                        lvsInstanceMasterDto.setPort(port);
                        break;
                    }
                }
            }
        } else {
            //删除lvs相关菜单
            CmdMenuService cmdMenuService=CmdMenuService.newInstance();
            // Runs when LVS is declined or when no answer was read.
            List<Class> cmdMenus=new ArrayList<>(Arrays.asList(LvsServiceTipMenu.class));
            cmdMenuService.removeFromCurrentMenus(cmdMenus);
        }

        // The list is serialized even when empty, so LVS_SERVER holds an empty JSON array without
        // LVS, and otherwise a one-element array carrying the Master's VIP, host IP, type and
        // port.
        CmdMenu.getParms().put(ConfigurationConstantEnum.LVS_SERVER.getName(), JSON.toJSONString(lvsInstanceDtos));
        CmdMenu.getParms().put(ConfigurationConstantEnum.LVS_OPTIONS.getName(),type);
        return true;
    }
}
