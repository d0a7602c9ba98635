/*
 * Runs the console step that collects the database instance layout for one of two distributed
 * modes and writes it back into the shared parameter maps. `preProcess` reads the mode from
 * `CommonMenu` parameters. For multi-server single-instance it parses the existing SERVER JSON and
 * copies the package at once; single-server multi-instance passes straight through, and any other
 * mode is refused. `execute` dispatches to one of two prompt routines, each of which loops until
 * the user confirms and then serializes a `ClusterInsideDto` into SERVER and LVS_RS_VIP_PORT.
 * `scpPackage` generates pg_hba, stores the NTP server and copies the package to every non-local
 * server. The static `count` is shared by all instances and supplies increasing server ids.
 */
package com.wellebex.lightdb.service.cmd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.LightdbInstanceDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.DistributedTypeEnum;
import com.wellebex.lightdb.enumeration.ServerStatusEnum;
import com.wellebex.lightdb.enumeration.ServerTypeEnum;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.util.IpAddressUtils;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.PortUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 实例化信息菜单
 *
 */
public class ConfigurationInstanceMenu extends CmdMenu {

    /**
     * Shared by every instance and never reset. It is pre-incremented before use, so the first
     * server created gets id 2 and a restarted round continues from the last id handed out.
     */
    private static int count = 1;

    public ConfigurationInstanceMenu(String installMessage, Integer order) {
        super(installMessage, order);
    }

    @Override
    public boolean preProcess() {
        String distributedMode = CommonMenu.getParms().get(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName());

        // Single-server mode needs no preparation here, so it succeeds without reading the server
        // list.
        if(DistributedTypeEnum.SINGLE_SERVER_MULTI_INSTANCE.toString().equals(distributedMode)){
            return true;
        }
        else if(DistributedTypeEnum.MULTI_SERVER_SINGLE_INSTANCE.toString().equals(distributedMode)){
            // In multi-server mode the package is copied using the SERVER JSON already stored in
            // the `GuiMenu` parameters. Any exception is logged and reported, and the method
            // returns false instead of propagating it.
            String servers = GuiMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName());
            ClusterInsideDto clusterInsideDto = ServerUtils.getClusterInsideDtoFromJsonObject(JSONObject.parseObject(servers));

            try {
                scpPackage(clusterInsideDto);
            } catch (Exception e) {
                logger.error("", e);
                System.out.println("实例获取失败");
                return false;
            }

            return true;
        }

        // Reached for any other mode value, including a missing one.
        System.out.println("Distributed Mode only support SINGLE_SERVER_MULTI_INSTANCE or MULTI_SERVER_SINGLE_INSTANCE!");
        return false;
    }

    @Override
    public boolean execute() throws Exception {
        String distributedMode = CommonMenu.getParms().get(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName());
        if(DistributedTypeEnum.SINGLE_SERVER_MULTI_INSTANCE.toString().equals(distributedMode)){
            configSingleServerMultiInstance();
        }
        else if(DistributedTypeEnum.MULTI_SERVER_SINGLE_INSTANCE.toString().equals(distributedMode)){
            configMultiServerSingleInstance();
        }
        else{
            // Unlike `preProcess`, an unknown mode here is an exception rather than a false
            // result.
            throw new IllegalArgumentException("distributed_mode");
        }

        return true;
    }


    /**
     * Collects one coordinator and at least two workers on this host, each with its own location
     * and port. On confirmation it attaches them to the first server in SERVER; choosing 2 throws
     * the round away and starts again.
     */
    private void configSingleServerMultiInstance() {
        String baseLocation = CommonMenu.getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName());
        List<LightdbInstanceDto> lightdbInstanceDtoList = null;
        String cnPort = null;
        // Continuing this label restarts the whole coordinator-and-worker collection when the user
        // chooses to clear the config.
        worker_location:
        while(true){
            // Fresh list and sets on every round, so a cleared configuration leaves no earlier
            // locations or ports behind to trigger duplicate errors.
            lightdbInstanceDtoList = new ArrayList<>();
            Set<String> locationSet = new HashSet<>();
            Set<String> portSet = new HashSet<>();
            Scanner scanner = new Scanner(System.in);

            //协调节点
            LightdbInstanceDto cnLightdbInstanceDto = new LightdbInstanceDto("Coordinator Node");

            // The default is rebuilt from `baseLocation` each time a prompt is shown, for the
            // coordinator here and for each worker below.
            String defaultCnInstanceLocation = LocationUtils.buildInstanceLocationWithNum(baseLocation);
            System.out.println("Please enter the instance location of coordinator node. (Default location "+ defaultCnInstanceLocation +") :");
            cn:
            while(scanner.hasNextLine()){
                String path = scanner.nextLine();
                if(StringUtils.isEmpty(path)){
                    path = defaultCnInstanceLocation;
                }else{
                    path = path.trim();
                }
                // Checks run in order: format, then non-empty directory, then `pathIsOccupied`. If
                // `pathIsOccupied` returns true, the loop just reads another line without printing
                // a message.
                if(!LocationUtils.checkLocationFormat(path)){
                    System.out.println("The instance location must begin with /. The path contains only digits, letters and underscores!");
                    continue cn;
                }
                if(LocationUtils.isNotEmpty(path)){
                    System.out.println("The instance location is be used!");
                    continue cn;
                }

                if(!LocationUtils.pathIsOccupied(path)) {
                    // The stored location gets "/data" appended, while `locationSet` keeps the
                    // path as entered, so duplicate checks compare the entered paths.
                    cnLightdbInstanceDto.setLocation(LocationUtils.locationFormat(path + "/data"));
                    locationSet.add(path);
                    break cn;
                }
            }

            System.out.println("Please enter the port of coordinator node. (Default port 5432):");
            cn_port:
            while(scanner.hasNextLine()){
                String port = scanner.nextLine();
                if(StringUtils.isEmpty(port)){
                    // Blank input takes 5432; otherwise surrounding spaces are trimmed before
                    // validation.
                    port = "5432";
                }else{
                    port = port.trim();
                }
                if(!PortUtils.checkPortFormat(port)){
                    System.out.println("The port is incorrect!, Valid values is [0,65535]!");
                    continue cn_port;
                }
                // The coordinator port is only checked against ports in use on the system, because
                // `portSet` is still empty at this point.
                if(!PortUtils.checkDuplicatePort(port)){
                    cnLightdbInstanceDto.setPort(port);
                    portSet.add(port);

                    break cn_port;
                }else {
                    System.out.println("The port has been occupied!");
                    continue cn_port;
                }
            }
            lightdbInstanceDtoList.add(cnLightdbInstanceDto);


            // Adds one worker per pass. It only leaves through the return on confirmation or
            // through the restart label.
            while(true){
                String defaultDnInstanceLocation = LocationUtils.buildInstanceLocationWithNum(baseLocation);
                System.out.println("Please enter the instance location of worker node. (Default location "+ defaultDnInstanceLocation +") :");
                LightdbInstanceDto workLightdbInstanceDto = new LightdbInstanceDto("Worker Node");
                workSLP:
                while(scanner.hasNextLine()){
                    String path = scanner.nextLine();
                    if(StringUtils.isEmpty(path)){
                        path = defaultDnInstanceLocation;
                    }else{
                        path = path.trim();
                    }
                    if(!LocationUtils.checkLocationFormat(path)){
                        System.out.println("The instance location must begin with /. The path contains only digits, letters and underscores!");
                        continue workSLP;
                    }
                    if(LocationUtils.isNotEmpty(path)){
                        System.out.println("The instance location is be used!");
                        continue workSLP;
                    }
                    // Rejects a path already chosen in this round, including the coordinator's,
                    // which the system-level checks could not yet see.
                    if(locationSet.contains(path)){
                        System.out.println("The instance location is duplicate!");
                        continue workSLP;
                    }
                    if(!LocationUtils.pathIsOccupied(path)) {
                        workLightdbInstanceDto.setLocation(LocationUtils.locationFormat(path + "/data"));
                        locationSet.add(path);
                        break workSLP;
                    }
                }


                System.out.println("Please enter the port of worker node. (Default port 5432):");
                w_port:
                while(scanner.hasNextLine()) {
                    String port = scanner.nextLine();
                    if(StringUtils.isEmpty(port)){
                        port = "5432";
                    }else{
                        port = port.trim();
                    }
                    if(!PortUtils.checkPortFormat(port)){
                        System.out.println("The port is incorrect!, Valid values is [0,65535]!");
                        continue w_port;
                    }
                    // A worker port must be free on the system and also unused in this round. For
                    // example, if the coordinator took 5432, pressing Enter for the default is
                    // rejected as a duplicate and another port must be typed.
                    if(PortUtils.checkDuplicatePort(port)){
                        System.out.println("The port has been occupied!");
                        continue w_port;
                    }else if(portSet.contains(port)){
                        System.out.println("The port is duplicate!");
                        continue w_port;
                    }else{
                        workLightdbInstanceDto.setPort(port);
                        portSet.add(port);

                        break w_port;
                    }
                }

                lightdbInstanceDtoList.add(workLightdbInstanceDto);

                // `locationSet` counts the coordinator plus each worker, so the question first
                // appears after the second worker (size 3). After only one worker (size 2) another
                // worker is requested.
                if (locationSet.size() > 2) {
                    System.out.println("Continue to add worker node(1[yes],2[no])?");
                    // Read without validation; any answer other than "1" ends worker entry and
                    // moves to the summary.
                    String cmd = scanner.nextLine();
                    if ("1".equals(cmd)) {
                        continue;
                    }

                    System.out.println("======================================= Instances =======================================");
                    for (LightdbInstanceDto lightdbInstanceDto : lightdbInstanceDtoList) {
                        // Prints each instance with its stored location cut at the final slash,
                        // dropping the last path segment.
                        System.out.println(lightdbInstanceDto.getName() + " " + lightdbInstanceDto.getLocation().substring(0, lightdbInstanceDto.getLocation().lastIndexOf("/")) + " " + lightdbInstanceDto.getPort());
                    }
                    System.out.println("======================================= Instances =======================================");
                    System.out.println("Please check the instances of Single server multi-instance. 1 continue; 2 clear server config (Default 1)");
                    String confirmChoice = null;
                    // Blank input counts as 1, and anything other than 1 or 2 is asked again.
                    while (scanner.hasNextLine()) {
                        confirmChoice = scanner.nextLine();
                        if (StringUtils.isEmpty(confirmChoice)) {
                            confirmChoice = "1";
                        }
                        if ("1".equals(confirmChoice) || "2".equals(confirmChoice)) {
                            break;
                        } else {
                            System.out.println("Please enter 1 or 2");
                        }
                    }

                    if ("1".equals(confirmChoice)) {
                        // These two calls run before SERVER is re-read below, so the instance list
                        // is attached to whatever SERVER holds after them.
                        ConfigurationServerMenu.configArchive();
                        InstallLocationMenu.checkPoints();

                        String servers = GuiMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName());
                        ClusterInsideDto clusterInsideDto = ServerUtils.getClusterInsideDtoFromJsonObject(JSONObject.parseObject(servers));
                        // All collected instances go onto the first server in the list, which must
                        // already exist in SERVER.
                        clusterInsideDto.getServerInsideDtoList().get(0).setInstanceDtoList(lightdbInstanceDtoList);
                        GuiMenu.getParms().put(ConfigurationConstantEnum.SERVER.getName(), JSON.toJSONString(clusterInsideDto));

                        GuiMenu.getParms().put(ConfigurationConstantEnum.LVS_RS_VIP_PORT.getName(), JSON.toJSONString(
                                clusterInsideDto.getServerInsideDtoList().stream().filter(Objects::nonNull).distinct()
                                        .map(e -> e.getIpAddress() + ":" + e.getInstanceDtoList().get(0).getPort()).collect(Collectors.toList())));

                        return;
                    } else{
                        // Choice 2 discards everything collected in this round and restarts from
                        // the coordinator prompt.
                        continue worker_location;
                    }
                }
            }
        }
    }

    /**
     * Collects a coordinator, which must use a local IPv4 address, and at least two workers on
     * distinct IPv4 addresses. Each server gets one port and the next id. On confirmation it
     * replaces the server list in SERVER, stores the coordinator ip:port and copies the package.
     */
    private void configMultiServerSingleInstance() throws Exception {
        List<ServerInsideDto> serverInsideDtoList = null;
        // This builder is created once, outside the restart loop, and cleared at the start of
        // each round so only the latest coordinator ip:port is kept.
        StringBuilder lvsRsIpPortBuilder = new StringBuilder();
        worker_location:
        while(true){
            lvsRsIpPortBuilder.setLength(0);
            System.out.println("Please enter coordinator node:");
            Scanner scanner = new Scanner(System.in);
            List<String> ipList = new ArrayList<>();
            List<String> localAddressList = null;
            try {
                // If the local address lookup fails, the list is empty and the coordinator prompt
                // below then rejects every IP.
                localAddressList = IpAddressUtils.getLocalAddressList();
            } catch (Exception e) {
                localAddressList = Collections.EMPTY_LIST;
                logger.error("获取本地ip地址失败");
            }

            // The server list is rebuilt each round but `count` is not reset. For example, a first
            // round gives ids 2, 3, 4 and a restart then begins at 5.
            serverInsideDtoList = new ArrayList<>();

            ServerInsideDto cnServerInsideDto = new ServerInsideDto();
            serverInsideDtoList.add(cnServerInsideDto);

            cnServerInsideDto.setName("Coordinator Node");
            cnServerInsideDto.setId(++count);
            cnServerInsideDto.setTransfer(false);
            cnServerInsideDto.setRole("");
            cnServerInsideDto.setSync(ServerStatusEnum.NONE.getName());
            System.out.println("Please enter the ip of coordinator node, such as 192.168.217.234:");
           coord:
            while(scanner.hasNextLine()){
                String ip = scanner.nextLine();

                if (StringUtils.isEmpty(ip)) {
                    System.out.println("Ip can not be empty!");
                    continue coord;
                }
                ip = ip.trim();
                if (!IpAddressUtils.verifyIpv4(ip)) {
                    System.out.println("The IP address format is incorrect, such as (192.168.217.234)!");
                    continue coord;
                }
                ServerTypeEnum typeEnum = ServerTypeEnum.REMOTE;
                // The coordinator must be one of this machine's addresses. The message lists only
                // the local IPv4 addresses as the accepted choices.
                if(!localAddressList.contains(ip)){
                    List<String> localIpV4AddressList = localAddressList.stream().filter(ipAddress -> IpAddressUtils.verifyIpv4(ipAddress)).collect(Collectors.toList());
                    String errorMessage = String.format("The ip of coordinator node not allowed %s, The ip of coordinator node need %s", ip, JSON.toJSONString(localIpV4AddressList));
                    System.out.println(errorMessage);
                    continue coord;
                }else{
                    typeEnum = ServerTypeEnum.LOCAL;
                }
                cnServerInsideDto.setIpAddress(ip);
                cnServerInsideDto.setTypeEnum(typeEnum);
                ipList.add(ip);
                lvsRsIpPortBuilder.append(ip);
                break coord;
            }

            System.out.println("Please enter the port of coordinator node. (Default port 5432):");
            w_port:
            while(scanner.hasNextLine()) {
                String port = scanner.nextLine();
                if(StringUtils.isEmpty(port)){
                    port = "5432";
                }else{
                    port = port.trim();
                }
                if(!PortUtils.checkPortFormat(port)){
                    System.out.println("The port is incorrect!, Valid values is [0,65535]!");
                    continue w_port;
                }
                // The port check is given the host and its LOCAL/REMOTE type, so each server's
                // port is checked against that server rather than against other servers' ports.
                if(!PortUtils.checkDuplicatePort(cnServerInsideDto.getIpAddress(), port, cnServerInsideDto.getTypeEnum().toString())){
                    cnServerInsideDto.setPort(port);
                    lvsRsIpPortBuilder.append(":").append(port);
                    break w_port;
                }else {
                    System.out.println("The port has been occupied!");
                    continue w_port;
                }
            }



            System.out.println("Please enter worker node:");
            while(true){
                // The worker is added to the list before its address is entered, so the `size()`
                // check further down already counts it.
                ServerInsideDto workServerInsideDto = new ServerInsideDto();
                workServerInsideDto.setName("Worker Node");
                workServerInsideDto.setTransfer(false);
                workServerInsideDto.setRole("");
                workServerInsideDto.setSync(ServerStatusEnum.NONE.getName());
                workServerInsideDto.setId(++count);
                serverInsideDtoList.add(workServerInsideDto);

                System.out.println("Please enter the ip of worker node, such as 192.168.217.234:");
                work:
                while(scanner.hasNextLine()) {
                    String ip = scanner.nextLine();


                    if (StringUtils.isEmpty(ip)) {
                        System.out.println("Ip can not be empty!");
                        continue work;
                    }
                    ip = ip.trim();
                    if (!IpAddressUtils.verifyIpv4(ip)) {
                        System.out.println("The IP address format is incorrect, such as (192.168.217.234)!");
                        continue work;
                    }
                    // `ipList` holds the coordinator and all earlier workers, so each server in
                    // the cluster has a distinct IP.
                    if (ipList.contains(ip)) {
                        System.out.println("The ip is duplicate!");
                        continue work;
                    }
                    ServerTypeEnum typeEnum = ServerTypeEnum.REMOTE;
                    // Workers may be local or remote; local ones are later skipped by
                    // `scpPackage`.
                    if (localAddressList.contains(ip)) {
                        typeEnum = ServerTypeEnum.LOCAL;
                    }
                    workServerInsideDto.setIpAddress(ip);
                    workServerInsideDto.setTypeEnum(typeEnum);

                    ipList.add(ip);
                    break work;
                }

                System.out.println("Please enter the port of worker node. (Default port 5432):");
                w_port:
                while(scanner.hasNextLine()) {
                    String port = scanner.nextLine();
                    if(StringUtils.isEmpty(port)){
                        port = "5432";
                    }else{
                        port = port.trim();
                    }
                    if(!PortUtils.checkPortFormat(port)){
                        System.out.println("The port is incorrect!, Valid values is [0,65535]!");
                        continue w_port;
                    }
                    if(!PortUtils.checkDuplicatePort(workServerInsideDto.getIpAddress(), port, workServerInsideDto.getTypeEnum().toString())){
                        workServerInsideDto.setPort(port);
                        break w_port;
                    }else {
                        System.out.println("The port has been occupied!");
                        continue w_port;
                    }
                }

                // Size 3 means the coordinator plus two workers, so at least two workers are
                // required before the question is asked.
                if(serverInsideDtoList.size() > 2) {
                    System.out.println("Continue to add worker node?(1[yes],2[no])");
                    String cmd = scanner.nextLine();
                    if ("1".equals(cmd)) {
                        continue;
                    }

                    System.out.println("======================================= Servers =======================================");
                    for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
                        System.out.println(serverInsideDto.getName() + " : " + serverInsideDto.getIpAddress());
                    }
                    System.out.println("======================================= Servers =======================================");
                    System.out.println("Please check the servers of Multi-server single instance. 1 continue; 2 clear server config (Default 1)");
                    String confirmChoice = null;
                    while (scanner.hasNextLine()) {
                        confirmChoice = scanner.nextLine();
                        if (StringUtils.isEmpty(confirmChoice)) {
                            confirmChoice = "1";
                        }
                        if ("1".equals(confirmChoice) || "2".equals(confirmChoice)) {
                            break;
                        } else {
                            System.out.println("Please enter 1 or 2");
                        }
                    }

                    if ("1".equals(confirmChoice)) {
                        String servers = GuiMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName());
                        ClusterInsideDto clusterInsideDto = ServerUtils.getClusterInsideDtoFromJsonObject(JSONObject.parseObject(servers));
                        // Replaces the whole server list, whereas single-server mode only sets
                        // instances on the first server.
                        clusterInsideDto.setServerInsideDtoList(serverInsideDtoList);
                        GuiMenu.getParms().put(ConfigurationConstantEnum.SERVER.getName(), JSON.toJSONString(clusterInsideDto));
                        // Stored as a one-element JSON array holding only the coordinator's
                        // ip:port.
                        GuiMenu.getParms().put(ConfigurationConstantEnum.LVS_RS_VIP_PORT.getName(), JSON.toJSONString(Collections.singleton(lvsRsIpPortBuilder.toString())));


                        // Copying happens only after both parameters are written. A failure
                        // propagates out of `execute` with the parameters already updated.
                        scpPackage(clusterInsideDto);

                        return;
                    } else{
                        continue worker_location;
                    }
                }
            }
        }
    }


    /**
     * Passes an empty `ipList` to the NTP lookup. Whatever the list holds afterwards is joined
     * with spaces for pg_hba, or an empty string is passed if it stays empty.
     */
    private void scpPackage(ClusterInsideDto clusterInsideDto) throws Exception {
        List<String> ipList = new ArrayList<>();
        String ntpIp = ServerUtils.getNtpIpFromServerInsideDtoList(clusterInsideDto.getServerInsideDtoList(), ipList);
        System.out.println("====================================== Generate pg_hba ================================");
        boolean hbaSuccess = PortUtils.generatePgHba(LocationUtils.getAppPath(),
                CollectionUtils.isNotEmpty(ipList) ? StringUtils.join(ipList, " ") : "", "");
        if(!hbaSuccess){
            // A failed pg_hba step aborts before the NTP server is stored or any file is copied.
            throw new IllegalStateException("Modify pg_hba failed!");
        }
        System.out.println("====================================== Generate end ===================================");

        CommonMenu.getParms().put(ConfigurationConstantEnum.NTP_SERVER.getName(), ntpIp);

        System.out.println("====================================== Copying files takes time =======================");
        for(ServerInsideDto serverInsideDto : clusterInsideDto.getServerInsideDtoList()){
            // Local servers need no copy and are skipped.
            if(ServerTypeEnum.LOCAL.equals(serverInsideDto.getTypeEnum())) {
                continue;
            }

            boolean success = false;
            System.out.println(serverInsideDto.getIpAddress() + ": start copy");
            success = PortUtils.scpPackage(serverInsideDto.getRole(), serverInsideDto.getIpAddress(), serverInsideDto.getId(), serverInsideDto.getSync(), LocationUtils.getAppPath());
            // The first failed copy stops the loop with an exception; copies to earlier servers
            // are left in place.
            if(!success){
                System.out.println("Copy failed!");
                throw new Exception("Scp package failed!");
            }

            System.out.println(serverInsideDto.getIpAddress() + ": end copy");
        }
        System.out.println("====================================== Copying files end ==============================");
    }
}
