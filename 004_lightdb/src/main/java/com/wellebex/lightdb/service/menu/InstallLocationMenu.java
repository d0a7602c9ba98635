/*
 * Validates the database install-location page and records its choices as string parameters. It
 * finds the page's controls by type and fx id, then checks the base directory for emptiness,
 * format and occupancy. It then stores the base location, install location, archive flag and
 * incremental-checkpoint flag. Unless the configured option is INSTALL, it checks the instance
 * directory the same way, stores it with a /data suffix, and rewrites the SERVER JSON so each
 * server's first instance points at that location. On any failure it writes a message into the
 * page's TextArea and returns false.
 */
package com.wellebex.lightdb.service.menu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.LightdbInstanceDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.MenuUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class InstallLocationMenu  extends GuiMenu {
    public InstallLocationMenu(BorderPane borderPane, Integer order) {
        // The label text, fxml name and border pane go to MenuUtils to build the menu entry; the
        // same fxml name is stored as the page name, and the branch flag is false.
        super(MenuUtils.createLabel("Database Install Location",false,"install-location.fxml",borderPane),
                "install-location.fxml", "Installation Location", false, order);
    }

    @Override
    public Boolean checkPageValidity(Pane rightContent) {
        TextArea errorInfoText = null;
        TextField dirText = null;
        TextField instanceDir = null;
        CheckBox archiveCb = null;
        CheckBox incrementalCheckPointsCb = null;
        // Controls are matched by class plus id, but any TextArea counts as the error box, so if
        // the page held several, the last one found would be used.
        for (Node node : rightContent.getChildren()) {
            if(node instanceof TextField && "dirText".equals(node.getId())) {
                dirText = (TextField) node;
            } else if (node instanceof TextField && "instanceDir".equals(node.getId())) {
                instanceDir = (TextField) node;
            } else if (node instanceof TextArea) {
                errorInfoText = (TextArea) node;
            } else if (node instanceof  CheckBox && "archiveCb".equals(node.getId())) {
                archiveCb = (CheckBox) node;
            } else if (node instanceof CheckBox && "incrementalCheckPointsCb".equals(node.getId())) {
                incrementalCheckPointsCb = (CheckBox) node;
            }
        }

        //get user input dir info
        String dir =  dirText.getText();

        //check current path
        if (StringUtils.isEmpty(dir)){
            errorInfoText.setText("The base directory cannot be empty!");
            errorInfoText.setVisible(true);
            return false;
        }
        // Trimming happens after the empty check, and the trimmed value is what gets
        // format-checked, occupancy-checked and stored.
        dir = dir.trim();
        if(!LocationUtils.checkLocationFormat(dir)) {
            errorInfoText.setText("The base must begin with /. The path contains only digits, letters and underscores!");
            errorInfoText.setVisible(true);
            return false;
        }

        //check current path is occupied
        LocationUtils.PathCheckMessage pathCheckMessage = LocationUtils.pathIsOccupiedReturnMessage(dir);
        if(pathCheckMessage.isOccupied()) {
            String errorInfo = String.format("The base directory [%s] already exists and is in use! please check server[%s]",
                    dir,pathCheckMessage.getIp());
            errorInfoText.setText(errorInfo);
            errorInfoText.setVisible(true);
            return false;
        }

        // Base and install locations are both derived by LocationUtils from the same trimmed
        // directory and stored as strings; the checkbox states below are stored as "true" or
        // "false".
        getParms().put(ConfigurationConstantEnum.BASE_LOCATION.getName(), LocationUtils.buildBaseLocation(dir).toString());

        getParms().put(ConfigurationConstantEnum.INSTALL_LOCATION.getName(), LocationUtils.buildInstallLocation(dir).toString());

        getParms().put(ConfigurationConstantEnum.ENABLE_ARCHIVE.getName(),Boolean.toString(archiveCb.isSelected()));

        getParms().put(ConfigurationConstantEnum.INCREMENTAL_CHECK_POINTS.getName(), Boolean.toString(incrementalCheckPointsCb.isSelected()));
        // The option type decides whether the instance directory matters: for INSTALL the instance
        // field is never read.
        String optionType = getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());

        if (!ConfigOptionTypeEnum.INSTALL.toString().equals(optionType)) {
            //set instance dir value
            String instancePath = instanceDir.getText();
            if (StringUtils.isEmpty(instancePath)){
                errorInfoText.setText("The instance directory cannot be empty!");
                errorInfoText.setVisible(true);
                return false;
            }
            // Here the path is normalised with replaceBlankForPath rather than trim, so the
            // instance path is cleaned differently from the base directory.
            instancePath = LocationUtils.replaceBlankForPath(instancePath);
            if(!LocationUtils.checkLocationFormat(instancePath)) {
                errorInfoText.setText("The instance directory must begin with /. The path contains only digits, letters and underscores!");
                errorInfoText.setVisible(true);
                return false;
            }

            //check current path is occupied
            pathCheckMessage = LocationUtils.pathIsOccupiedReturnMessage(instancePath);
            if(pathCheckMessage.isOccupied()) {
                String errorInfo = String.format("The instance directory [%s] already exists and is in use! please check server [%s]",
                        instancePath,pathCheckMessage.getIp());
                errorInfoText.setText(errorInfo);
                errorInfoText.setVisible(true);
                return false;
            }

            // For example, an instance path of /opt/inst is stored as whatever locationFormat
            // returns for /opt/inst/data.
            getParms().put(ConfigurationConstantEnum.INSTANCE_LOCATION.getName(),
                    LocationUtils.locationFormat(instancePath + "/data"));

            // SERVER holds a JSON cluster description, such as the one-server cluster the
            // installation-mode page writes for single mode; it is parsed, edited and serialised
            // back.
            JSONObject serverJsonObject = JSON.parseObject(
                    getParms().get(ConfigurationConstantEnum.SERVER.getName())
            );
            ClusterInsideDto clusterInsideDto = ServerUtils.getClusterInsideDtoFromJsonObject(serverJsonObject);
            // With no servers listed there is nothing to update, so the page is accepted here and
            // the error box is left as it was.
            if(CollectionUtils.isEmpty(clusterInsideDto.getServerInsideDtoList())) {
                return true;
            }

            for (ServerInsideDto serverInsideDto : clusterInsideDto.getServerInsideDtoList()) {
                List<LightdbInstanceDto> lightdbInstanceDtoList = serverInsideDto.getInstanceDtoList();
                // A server with no instances gets a new one named "server"; otherwise only the
                // first instance's location is overwritten, and the others keep theirs.
                if (CollectionUtils.isEmpty(lightdbInstanceDtoList)) {
                    lightdbInstanceDtoList = new ArrayList<>();

                    LightdbInstanceDto lightdbInstanceDto = new LightdbInstanceDto("server");
                    lightdbInstanceDto.setLocation(LocationUtils.locationFormat(LocationUtils.replaceBlankForPath(instanceDir.getText()) + "/data"));
                    lightdbInstanceDtoList.add(lightdbInstanceDto);
                    serverInsideDto.setInstanceDtoList(lightdbInstanceDtoList);
                } else {
                    lightdbInstanceDtoList.get(0).setLocation(LocationUtils.locationFormat(LocationUtils.replaceBlankForPath(instanceDir.getText()) + "/data"));
                }
            }
            // The edited cluster is written back under SERVER, replacing the JSON that was parsed
            // above.
            getParms().put(ConfigurationConstantEnum.SERVER.getName(), JSON.toJSONString(clusterInsideDto));
        }
        // Every check passed, so any earlier error message is cleared and hidden.
        errorInfoText.clear();
        errorInfoText.setVisible(false);

        return true;
    }
}
