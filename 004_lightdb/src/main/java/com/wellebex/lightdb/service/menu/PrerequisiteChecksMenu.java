/*
 * Validates the prerequisite-check page before the wizard moves on. It finds the page's TabPane
 * and scans each tab's check-item tree in three passes, with thresholds ERROR, WARNING and IGNORE.
 * The first pass also builds a map from each tab title to that tab's item names and values. An
 * ERROR hit blocks the page. In high-availability and some distributed setups, the map is then
 * used to require that every server reports the same NTP state. WARNING and IGNORE hits ask the
 * user to confirm, and the NTP outcome is stored in the shared CommonMenu parameters.
 */
package com.wellebex.lightdb.service.menu;

import com.wellebex.lightdb.dto.CheckItem;
import com.wellebex.lightdb.dto.ResultDto;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.ConstraintLevelEnum;
import com.wellebex.lightdb.enumeration.DistributedTypeEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.enumeration.MessageIconEnum;
import com.wellebex.lightdb.util.MenuUtils;
import com.wellebex.lightdb.util.MessageBoxUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class PrerequisiteChecksMenu extends GuiMenu {
    public PrerequisiteChecksMenu(BorderPane borderPane, Integer order) {
        super(MenuUtils.createLabel("Prerequisite Checks", false, "prerequisite-checks.fxml", borderPane), "prerequisite-checks.fxml", "Perform Prerequisite Checks", false, order);
    }

    @Override
    public Boolean checkPageValidity(Pane pane) {
        // The page must hold a TabPane among its direct children; if there are several, the last
        // one found is used.
        TabPane checkStatusTab = null;
        for (Node node : pane.getChildren()) {
            if (node instanceof TabPane) {
                checkStatusTab = (TabPane) node;
            }
        }

        ObservableList<Tab> tabs = checkStatusTab.getTabs();
        try {
            Map<String, Map<String, String>> classifyParam = new HashMap<>();
            // check returns 1 when every tab passes, 2 for an empty tree or an item at or above
            // the threshold, and 3 when a tab holds a VBox; 2 and 3 both fail here. A result of 1
            // also means classifyParam now has an entry for every tab.
            Integer res = check(tabs, classifyParam, ConstraintLevelEnum.ERROR.getValue());
            if (res >= 2) {
                MessageBoxUtils.show(MessageIconEnum.ERROR, null, "Prerequisite Checks", "Invalid parameters exist. Make sure all parameters are available.");
                return false;
            }


            // Starts false, so if neither confirm callback has run when show returns, the page is
            // reported invalid.
            ResultDto resultDto = new ResultDto(false);

            // The NTP check runs only outside developer and plain install configuration, for high
            // availability or for the normal and multi-server-single-instance distributed modes.
            String configOption = CommonMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
            String installMode = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
            String distributedMode = CommonMenu.getParms().get(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName());
            if (!ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption) &&
                    !ConfigOptionTypeEnum.INSTALL.toString().equals(configOption) &&
                    (InstallModeEnum.HIGH_AVAILABLE.toString().equals(installMode) ||
                            (InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode) &&
                                    (DistributedTypeEnum.NORMAL_MODE.toString().equals(distributedMode) ||
                                            DistributedTypeEnum.MULTI_SERVER_SINGLE_INSTANCE.toString().equals(distributedMode))))) {

                List<String> serverList = new ArrayList<>();

                // 0 means mixed, 1 all installed, 2 all not installed. For three tabs reporting
                // installed, installed and not install, the result is 0 and the dialog lists the
                // third tab's title.
                int ntp = checkAllNtp(classifyParam, serverList);
                if (ntp == 0) {
                    MessageBoxUtils.show(MessageIconEnum.ERROR, null, "Prerequisite Checks", "Check whether NTP is started on all of the following servers " + StringUtils.join(serverList, " "));
                    return false;
                }

                // Only 1 or 2 can reach this point, because 0 returned above.
                CommonMenu.getParms().put(ConfigurationConstantEnum.NTP_ALLOW_TIP.getName(), Integer.toString(ntp));

            }


            // Later passes put each tab's map again under the same title in classifyParam.
            res = check(tabs, classifyParam, ConstraintLevelEnum.WARNING.getValue());
            if (res >= 2) {
                MessageBoxUtils.show(MessageIconEnum.WARIN, () -> resultDto.setSuccess(true), () -> resultDto.setSuccess(false), "Prerequisite Checks", "There are some warning status parameters. This may Impact product configuration.");
                return resultDto.getSuccess();
            }

            res = check(tabs, classifyParam, ConstraintLevelEnum.IGNORE.getValue());
            if (res >= 2) {
                MessageBoxUtils.show(MessageIconEnum.WARIN, () -> resultDto.setSuccess(true), () -> resultDto.setSuccess(false), "Prerequisite Checks", "You have chose to ignore some of the prerequisites for the installation. This may Impact product configuration.");
                return resultDto.getSuccess();
            }

        } catch (IOException e) {
            // An IOException from the steps above is logged and the page counts as invalid.
            logger.error("", e);
            return false;
        }

        return true;
    }

    /**
     * Each tab gets a fresh name-to-value map, stored under the tab title only after all of its
     * nodes pass, so a failing tab and every tab after it are left out. Nodes that are neither
     * VBox nor TreeTableView are skipped.
     */
    private Integer check(ObservableList<Tab> tabs, Map<String, Map<String, String>> classifyParam, int level) {
        for (Tab tab : tabs) {
            Map<String, String> params = new HashMap<>();
            Pane childPane = (Pane) tab.getContent();
            for (Node node : childPane.getChildren()) {
                if (node instanceof VBox) {
                    return 3;
                } else if (node instanceof TreeTableView) {
                    TreeItem<CheckItem> root = ((TreeTableView<CheckItem>) node).getRoot();
                    if (root == null || root.getChildren().size() == 0) {
                        return 2;
                    }
                    if (!checkItem(root, params, level)) {
                        return 2;
                    }

                }
            }
            classifyParam.put(tab.getText(), params);
        }
        return 1;
    }

    /**
     * Walks the tree depth-first and stops at the first item whose level value is at least the
     * threshold. Each visited item's name and value, including the root and the failing item, go
     * into params before its level is tested. An item with no level passes, and its children are
     * still checked.
     */
    private Boolean checkItem(TreeItem<CheckItem> treeItem, Map<String, String> params, int level) {
        CheckItem checkItem = treeItem.getValue();
        params.put(checkItem.getName(), checkItem.getValue());
        if (checkItem.getLevel() != null && checkItem.getLevel().getValue() >= level) {
            return false;
        }
        for (TreeItem<CheckItem> childItem : treeItem.getChildren()) {
            if (!checkItem(childItem, params, level)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts tabs whose "ntp" value is exactly "installed" or "not install". Any other value,
     * including a missing key, counts toward neither, so the result becomes 0. An empty map
     * returns 2, since zero not-installed tabs equals zero tabs.
     */
    private Integer checkAllNtp(Map<String, Map<String, String>> classifyParam, List<String> serverList) {
        int installCount = 0;
        int uninstallCount = 0;
        for (Map.Entry<String, Map<String, String>> serverEntry : classifyParam.entrySet()) {
            String value = serverEntry.getValue().get("ntp");
            if ("installed".equals(value)) {
                installCount++;
            } else if ("not install".equals(value)) {
                serverList.add(serverEntry.getKey());
                uninstallCount++;
            }

        }
        if (uninstallCount == classifyParam.keySet().size()) {
            return 2;
        } else if (installCount == classifyParam.keySet().size()) {
            return 1;
        }
        return 0;
    }


}
