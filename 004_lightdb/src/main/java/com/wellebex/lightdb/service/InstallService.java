/*
 * Gathers instance locations from the shared CommonMenu parameter map and writes them back as a
 * comma-joined INSTANCE_LIST. It then saves an uninstall JSON file under the base location's
 * uninstall directory. Finally it runs a shell script that copies that file to the servers
 * returned by getNonlocalAddressList. The two public overloads differ only in whether script
 * output also goes to a TextArea. BASE_LOCATION must be present in the parameter map, since every
 * path is built from it.
 */
package com.wellebex.lightdb.service;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.DistributedInsideDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.util.FileUtils;
import com.wellebex.lightdb.util.IpAddressUtils;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.ScriptUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.scene.control.TextArea;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 安装实例
 */
public class InstallService {

    /**
     * Joined onto the uninstall directory; on Unix, base "/opt/db" gives
     * "/opt/db/uninstall/uninstallFile.json".
     */
    private static final String UNINSTALL_FILE = "uninstallFile.json";
    private static final Logger logger = LoggerFactory.getLogger(InstallService.class);


    /**
     * 生成卸载文件
     *
     */
    public void generateUninstallFile(List<ServerInsideDto> serverInsideDtoList) throws Exception {
        // Saving must come first so the script has a file to copy. Save errors are logged rather
        // than thrown, so the transfer step still runs after a failed save.
        doGenerateUninstallFile(serverInsideDtoList);

        if (logger.isInfoEnabled()) {
            logger.info("开始传输卸载文件...");
        }
        // Arguments are the script path, the local file path, the remote target directory and the
        // non-local address list. Any exception from the script propagates to the caller through
        // the throws clause.
        ScriptUtils.executeScript(Arrays.asList("sh",
                LocationUtils.getScriptPath() + "0.7_scp_uninstall_file.sh",
                createUninstallFile(), createUninstallDir(),
                IpAddressUtils.getNonlocalAddressList(serverInsideDtoList)));

        if (logger.isInfoEnabled()) {
            logger.info("卸载文件传输完成...");
        }
    }

    /**
     * 生成卸载文件
     *
     */
    public void generateUninstallFile(List<ServerInsideDto> serverInsideDtoList, TextArea deployInfo) throws Exception {
        // Same sequence as the overload above; only the script call differs.
        doGenerateUninstallFile(serverInsideDtoList);

        if (logger.isInfoEnabled()) {
            logger.info("开始传输卸载文件...");
        }
        // Passing deployInfo lets the script's output reach that TextArea as well.
        ScriptUtils.executeScript(Arrays.asList("sh",
                LocationUtils.getScriptPath() + "0.7_scp_uninstall_file.sh",
                createUninstallFile(), createUninstallDir(),
                IpAddressUtils.getNonlocalAddressList(serverInsideDtoList)), deployInfo);

        if (logger.isInfoEnabled()) {
            logger.info("卸载文件传输完成...");
        }
    }

    /**
     * 生成卸载文件
     *
     */
    private void doGenerateUninstallFile(List<ServerInsideDto> serverInsideDtoList) {
        // Both values come from the shared parameter map, so they reflect whatever earlier screens
        // stored there.
        String instanceLocation = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTANCE_LOCATION.getName());
        String servers = CommonMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName());
        HashSet<String> locationSet = new HashSet<>();
        // The nonNull check covers a SERVER entry that parses to no object, leaving the set empty
        // or holding only instanceLocation.
        DistributedInsideDto distributedInsideDto = JSON.parseObject(servers, DistributedInsideDto.class);
        if (Objects.nonNull(distributedInsideDto) && CollectionUtils.isNotEmpty(distributedInsideDto.getClusterInsideDtoList())) {
            // Blank locations are dropped, and the HashSet also removes duplicates across clusters
            // and instanceLocation. Example: clusters "/data/a", "/data/a" and " " plus
            // instanceLocation "/data/b" give {"/data/a", "/data/b"}.
            List<String> instanceLocations = distributedInsideDto.getClusterInsideDtoList()
                    .stream()
                    .map(ClusterInsideDto::getLocation)
                    .distinct()
                    .filter(StringUtils::isNotBlank)
                    .collect(Collectors.toList());
            locationSet.addAll(instanceLocations);
        }

        if (StringUtils.isNotBlank(instanceLocation)) {
            locationSet.add(instanceLocation);
        }
        // HashSet iteration order is unspecified, so the joined list need not follow insertion
        // order.
        String instanceLocationStr = locationSet.stream().collect(Collectors.joining(","));
        // Overwrites any earlier INSTANCE_LIST on every call, so the stored list always matches
        // the latest servers JSON.
        CommonMenu.getParms().put(ConfigurationConstantEnum.INSTANCE_LIST.getName(), instanceLocationStr);

        if (logger.isInfoEnabled()) {
            logger.info("保存卸载文件...");
        }
        try {
            String uninstallDirPath = String.format(createUninstallDir() + "%s",
                    FilenameUtils.getName(""));
            // mkdirs also creates missing parent directories; its boolean result is not checked.
            File uninstallDir = new File(uninstallDirPath);
            if (!uninstallDir.exists()) {
                uninstallDir.mkdirs();
            }
            // The path handed over is the same one later passed to the copy script, so both refer
            // to one file.
            FileUtils.saveUninstallFile(createUninstallFile());
        } catch (Exception e) {
            logger.error("卸载文件保存失败。", e);
        }
    }

    /**
     * If BASE_LOCATION is absent, string concatenation produces "null" followed by the separator
     * and "uninstall".
     */
    private String createUninstallDir() {
        String baseLocation = CommonMenu.getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName());
        return baseLocation + File.separator + "uninstall";
    }

    /**
     * Both the save and the script call use this method, so they always agree on the file
     * location.
     */
    private String createUninstallFile() {
        return createUninstallDir() + File.separator + UNINSTALL_FILE;
    }
}
