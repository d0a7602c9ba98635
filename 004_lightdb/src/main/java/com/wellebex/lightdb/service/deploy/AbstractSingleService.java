/*
 * Deploys LightDB server by server, using settings read from CommonMenu.getParms(). deploy first
 * writes pg_hba for single setups. For each server it then runs install and environment setup, and
 * for each instance the init, parameter, start, validate and backup scripts, in that order. Every
 * script goes through executeScript, so the first failure throws and stops the whole deployment.
 * Progress counts 100 units per server and stays below 1.00 until lastStep reports it. The
 * classify helpers group DTOs by name for subclasses.
 */
package com.wellebex.lightdb.service.deploy;

import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.LightdbInstanceDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.DistributedTypeEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.enumeration.InstallModeForPluginEnum;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.util.CharacterSetUtils;
import com.wellebex.lightdb.util.IpAddressUtils;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.PortUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSingleService extends AbstractCommandExecuteService {

    protected final static Logger logger = LoggerFactory.getLogger(AbstractSingleService.class);

    public void deploy(ClusterInsideDto clusterInsideDto) throws Exception {
        // 本地安装包
        String packageLocation = LocationUtils.getAppPath();
        // 字符集
        String characterSet = CommonMenu.getParms().get(ConfigurationConstantEnum.CHARACTER_SET.getName());
        // 安装路径
        String baseLocation = CommonMenu.getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName());
        // 数据路径
        String ltHome = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_LOCATION.getName());
        // lightdb版本类型
        String processType = CommonMenu.getParms().get(ConfigurationConstantEnum.PROCESS_TYPE.getName());
        String version = CommonMenu.getParms().get(ConfigurationConstantEnum.VERSION.getName());
        // 安装模式类型
        String installMode = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        // 折算安装模式类型插件
        String installModePlugin = InstallModeForPluginEnum.getMsgByCode(installMode);
        // 密码
        String password = CommonMenu.getParms().get(ConfigurationConstantEnum.PASSWORD.getName());
        // shared buffer 内存设置
        String shareBuffer = CommonMenu.getParms().get(ConfigurationConstantEnum.SHARED_BUFFER.getName());
        // effective_cache_size 内存设置
        String effectiveCache = CommonMenu.getParms().get(ConfigurationConstantEnum.EFFECTIVE_CACHE.getName());
        // config option
        String configOption = CommonMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        // 兼容类型
        String compatibleType = StringUtils.lowerCase(CommonMenu.getParms().get(ConfigurationConstantEnum.COMPATIBLE_TYPE.getName()));
        // 归档模式
        String archiveMode = CommonMenu.getParms().get(ConfigurationConstantEnum.ENABLE_ARCHIVE.getName());
        // 归档步长
        String incrementalCheckPoints = CommonMenu.getParms().get(
            ConfigurationConstantEnum.INCREMENTAL_CHECK_POINTS.getName());

        // generateHbaForSingle returns true or throws, so a failure here arrives as its exception.
        if (!generateHbaForSingle()) {
            throw new IllegalStateException("Modify pg_hba failed!");
        }

        // Each server owns 100 units of the total. With 2 servers the total is 200, and the first
        // server's install mark is round(10/200*100)/100 = 0.05.
        int totalProgress = clusterInsideDto.getServerInsideDtoList().size() * 100;

        // 代表当前step进度
        int step = 0;
        // 多机部署
        for (ServerInsideDto serverInsideDto : clusterInsideDto.getServerInsideDtoList()) {
            // In every script below, a non-empty server-level port overrides each instance's port.
            // Without one, install uses the port of the first instance in the list.
            if (logger.isInfoEnabled()) {
                logger.info(serverInsideDto.getIpAddress() + "：部署开始...");
            }
            //1_install.sh 安装包及集群
            executeScript(
                serverInsideDto,
                Arrays
                    .asList(
                        "sh",
                        LocationUtils.getScriptPath() + "1_install.sh",
                        packageLocation,
                        baseLocation,
                        StringUtils.isNotEmpty(serverInsideDto.getPort()) ? serverInsideDto.getPort() : serverInsideDto
                            .getInstanceDtoList().get(0).getPort(), version, password, installMode), password);
            // Rounding to whole percent and dividing by 100 gives a fraction with two decimals.
            // For the second of 2 servers, step is 100, so (100+10)/200 becomes 0.55.
            printProgress(Math.round((step + 10.00) / (totalProgress) * 100) / 100.0, "Install package.");

            // 单实例直接使用，多实例取 Coordinator Node
            LightdbInstanceDto lightdbInstanceDto = getValidateLightdbInstanceDto(serverInsideDto
                .getInstanceDtoList());

            //2_lightdb-set-env-var.sh  配置环境变量
            executeScript(
                    serverInsideDto,
                    Arrays.asList(
                            "sh",
                            LocationUtils.getScriptPath() + "2_lightdb-set-env-var.sh",
                            ltHome,
                            lightdbInstanceDto.getLocation(),
                            StringUtils.isNotEmpty(serverInsideDto.getPort()) ? serverInsideDto.getPort() : lightdbInstanceDto
                                    .getPort(),
                            GuiApp.DEFAULT_USER, serverInsideDto.getIpAddress()));
            // The environment script uses the single instance, or the instance named "Coordinator
            // Node" when there are several, as chosen by getValidateLightdbInstanceDto.
            printProgress(Math.round((step + 20.00) / (totalProgress) * 100) / 100.0, "Config env.");

            printProgress(Math.round((step + 30.00) / (totalProgress) * 100) / 100.0, "Create markfile.");

            // Init arguments, in order: ltHome, password, the character set values, port,
            // location, plugin mode, compatible type, archive mode and checkpoint step. The
            // password is masked in the log, and so is any other argument equal to it.
            for (LightdbInstanceDto instanceDto : serverInsideDto.getInstanceDtoList()) {
                List<String> comds = new ArrayList<String>(Arrays.asList("sh",
                        LocationUtils.getScriptPath() + "4_lightdb-init-default-cluster.sh", ltHome, password));
                // Inserts however many values getActualCharacterSetList returns, so the position
                // of every later argument depends on that count.
                comds.addAll(CharacterSetUtils.getActualCharacterSetList(characterSet));
                comds.add(StringUtils.isNotEmpty(serverInsideDto.getPort()) ? serverInsideDto.getPort() : instanceDto
                        .getPort());
                //加入实例地址
                comds.add(instanceDto.getLocation());
                //加入实例安装类型
                comds.add(installModePlugin);
                //加入实例兼容性类型
                comds.add(compatibleType);
                //加入是否开启归档模式
                comds.add(archiveMode);
                //加入归档步长
                comds.add(incrementalCheckPoints);

                //4_lightdb-init-default-cluster.sh 初始化集群
                executeScript(serverInsideDto, comds, password);

            }
            // Reported only after every instance on this server has been initialised.
            printProgress(Math.round((step + 40.00) / (totalProgress) * 100) / 100.0, "Init cluster.");

            // 修改参数文件
            for (LightdbInstanceDto instanceDto : serverInsideDto.getInstanceDtoList()) {
                //5_lightdb_modify_para.sh   修改配置文件
                executeScript(
                    serverInsideDto,
                    Arrays
                        .asList(
                            "sh",
                            LocationUtils.getScriptPath() + "5_lightdb_modify_para.sh",
                            ltHome,
                            instanceDto.getLocation(),
                            ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption) ? ConfigOptionTypeEnum.DEVELOPER.toString()
                                    : processType, StringUtils.isNotEmpty(shareBuffer) ? shareBuffer : "''",
                                StringUtils.isNotEmpty(effectiveCache) ? effectiveCache : "''",
                            StringUtils.isNotEmpty(serverInsideDto.getPort()) ? serverInsideDto.getPort() : instanceDto
                                    .getPort(), installModePlugin, compatibleType));

            }
            // In the parameter script just run, process type is replaced by DEVELOPER when the
            // config option equals it. Empty shared buffer or effective cache settings are sent as
            // the two-character text ''.
            printProgress(Math.round((step + 50.00) / (totalProgress) * 100) / 100.0, "Modify parameter.");

            // 启动postgres库
            for (LightdbInstanceDto instanceDto : serverInsideDto.getInstanceDtoList()) {
                //6_lightdb_start.sh  启动
                executeScript(serverInsideDto, Arrays.asList("sh",
                        LocationUtils.getScriptPath() + "6_lightdb_start.sh", ltHome, instanceDto.getLocation()));
            }
            // Start scripts run for all instances before any validation starts.
            printProgress(Math.round((step + 60.00) / (totalProgress) * 100) / 100.0, "LightDb start.");

            // validate
            for (LightdbInstanceDto instanceDto : serverInsideDto.getInstanceDtoList()) {
                //7_lightdb-validate-start.sh 验证启动情况
                executeScript(
                    serverInsideDto,
                    Arrays.asList("sh", LocationUtils.getScriptPath() + "7_lightdb-validate-start.sh",
                        StringUtils.isNotEmpty(serverInsideDto.getPort()) ? serverInsideDto.getPort() : instanceDto
                            .getPort()));
            }
            // The validation script gets only the port, not ltHome or the instance location.
            printProgress(Math.round((step + 70.00) / (totalProgress) * 100) / 100.0, "Validate lightdb.");
            // 创建lt_probackup;
            for (LightdbInstanceDto instanceDto : serverInsideDto.getInstanceDtoList()) {
                //8.1_create_lt_probackup.sh 创建备份
                executeScript(
                    serverInsideDto,
                    Arrays.asList("sh", LocationUtils.getScriptPath() + "8.1_create_lt_probackup.sh", ltHome,
                        StringUtils.isNotEmpty(serverInsideDto.getPort()) ? serverInsideDto.getPort() : instanceDto
                            .getPort()));
            }
            // The last mark for a server is 80 of its 100 units; the remaining share is left for
            // lastStep's 1.00.
            printProgress(Math.round((step + 80.00) / (totalProgress) * 100) / 100.0, "Create lt_probackup.");
            // Moves the progress base to the next server's 100-unit block.
            step += 100;
            if (logger.isInfoEnabled()) {
                logger.info(serverInsideDto.getIpAddress() + "：部署结束...");
            }
        }

        // Runs once, after every server has deployed without an exception.
        lastStep(clusterInsideDto);
    }

    /**
     * Reports completion. Overrides that skip super leave progress at the last per-server mark.
     */
    protected void lastStep(ClusterInsideDto clusterInsideDto) throws Exception {
        printProgress(1.00, "Finish");
    }

    /**
     * Groups instances by name, keeping list order inside each group. Instances with the same name
     * share one list, so [A, B, A] becomes {A=[A, A], B=[B]}.
     */
    protected Map<String, List<LightdbInstanceDto>> classifyLightdbInstanceDto(
                                                                               List<LightdbInstanceDto> lightdbInstanceDtoList) {
        Map<String, List<LightdbInstanceDto>> map = new HashMap<String, List<LightdbInstanceDto>>();
        for (LightdbInstanceDto lightdbInstanceDto : lightdbInstanceDtoList) {
            List<LightdbInstanceDto> sameNameInstanceList = map.get(lightdbInstanceDto.getName());
            if (CollectionUtils.isEmpty(sameNameInstanceList)) {
                sameNameInstanceList = new ArrayList<LightdbInstanceDto>();
                map.put(lightdbInstanceDto.getName(), sameNameInstanceList);
            }
            sameNameInstanceList.add(lightdbInstanceDto);
        }
        return map;
    }

    /**
     * Same grouping for servers, keyed by server name.
     */
    protected Map<String, List<ServerInsideDto>> classifyServerInsideDto(
                                                                               List<ServerInsideDto> serverInsideDtoList) {
        Map<String, List<ServerInsideDto>> map = new HashMap<String, List<ServerInsideDto>>();
        for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
            List<ServerInsideDto> sameNameServerList = map.get(serverInsideDto.getName());
            if (CollectionUtils.isEmpty(sameNameServerList)) {
                sameNameServerList = new ArrayList<ServerInsideDto>();
                map.put(serverInsideDto.getName(), sameNameServerList);
            }
            sameNameServerList.add(serverInsideDto);
        }
        return map;
    }

    /**
     * A single instance is returned whatever its name. With several, the first one named
     * "Coordinator Node" is returned. An empty list, or several instances with no coordinator,
     * throws RuntimeException.
     */
    private LightdbInstanceDto getValidateLightdbInstanceDto(List<LightdbInstanceDto> lightdbInstanceDtoList) {
        if (lightdbInstanceDtoList.size() == 1) {
            return lightdbInstanceDtoList.get(0);
        } else if (lightdbInstanceDtoList.size() > 1) {
            for (LightdbInstanceDto lightdbInstanceDto : lightdbInstanceDtoList) {
                if ("Coordinator Node".equals(lightdbInstanceDto.getName())) {
                    return lightdbInstanceDto;
                }
            }
        }
        throw new RuntimeException("get instance failed!");
    }

    /**
     * Writes pg_hba only for single-server-multi-instance distribution or single install mode. It
     * passes this machine's available addresses joined by spaces, or an empty string when there
     * are none. Its only return is true.
     */
    public static boolean generateHbaForSingle() throws Exception {
        String installMode = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        String distributedMode = CommonMenu.getParms().get(
            ConfigurationConstantEnum.DISTRIBUTED_MODE.getName());
        if (DistributedTypeEnum.SINGLE_SERVER_MULTI_INSTANCE.toString().equals(distributedMode)
            || InstallModeEnum.SINGLE.toString().equals(installMode)) {
            List<String> ipList = IpAddressUtils.getAvailableIps();

            PortUtils.generatePgHba(LocationUtils.getAppPath(), CollectionUtils.isNotEmpty(ipList) ? StringUtils.join(
                ipList, " ") : "", "");
        }
        return true;
    }

}
