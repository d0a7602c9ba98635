/*
 * Installs only the package on a single server by running 1_install.sh through the masking
 * executeScript overload. It then reports progress at 0.5 and 1.0 and calls the lastStep hook. Any
 * failing script throws before the progress calls and before lastStep.
 */
package com.wellebex.lightdb.service.deploy;

import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.util.LocationUtils;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractOnlyInstallService extends AbstractCommandExecuteService {

    private static final Logger         logger               = LoggerFactory
        .getLogger(AbstractOnlyInstallService.class);

    public void deploy(ServerInsideDto serverInsideDto) throws Exception {
        if (logger.isInfoEnabled()) {
            logger.info(serverInsideDto.getIpAddress() + "部署开始...");
        }
        // 本地安装包
        String packageLocation = LocationUtils.getAppPath();
        // 安装路径
        String baseLocation = CommonMenu.getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName());
        // 数据路径
        String ltHome = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_LOCATION.getName());
        String version = CommonMenu.getParms().get(ConfigurationConstantEnum.VERSION.getName());
        String password = "123456";

        // Port 5432 and the password value are fixed here, and the last argument is an empty
        // install mode; the password is masked in the log.
        executeScript(
            serverInsideDto,
            Arrays.asList("sh", LocationUtils.getScriptPath() + "1_install.sh", packageLocation, baseLocation, "5432",
                version, password, ""), password);
        // Both progress marks come after the single install script, since no command runs between
        // them.
        printProgress(0.5, "Install package.");

        printProgress(1.00, "Install package.");

        // Reached only when the install succeeded, because executeScript throws on failure.
        lastStep(serverInsideDto);
    }

    /**
     * Empty by default; subclasses put their post-install work here.
     */
    protected void lastStep(ServerInsideDto serverInsideDto) throws Exception {

    }

}
