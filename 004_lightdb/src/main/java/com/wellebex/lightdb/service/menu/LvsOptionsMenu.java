/*
 * Validates the LVS options page according to the LVS_OPTIONS parameter. When that value is
 * USE_LVS_SERVER, it reads the page's tree table, counts the top-level rows by name, and requires
 * exactly one Master row before serialising all rows to JSON under LVS_SERVER. Any other value
 * stores an empty JSON list there instead, so the key always receives a value when the page is
 * accepted.
 */
package com.wellebex.lightdb.service.menu;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.dto.LvsInstanceDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.LvsOptionEnum;
import com.wellebex.lightdb.util.MenuUtils;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TextArea;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

public class LvsOptionsMenu extends GuiMenu {

    public LvsOptionsMenu(BorderPane borderPane, Integer order) {
        super(MenuUtils.createLabel("LVS Options",false,"lvs-options.fxml",borderPane),
                "lvs-options.fxml", "LVS Options", false, order);
    }

    @Override
    public Boolean checkPageValidity(Pane rightContent) {
        String type = getParms().get(ConfigurationConstantEnum.LVS_OPTIONS.getName());

        if (LvsOptionEnum.USE_LVS_SERVER.toString().equals(type)) {
            TreeTableView<LvsInstanceDto> serverTable = null;
            TextArea errorInfoText = null;

            // The table and the error box are found by type alone; if there are several of either,
            // the last one found is used.
            for (Node node : rightContent.getChildren()) {
                if (node instanceof TreeTableView) {
                    serverTable = (TreeTableView) node;
                }
                if (node instanceof TextArea) {
                    errorInfoText = (TextArea) node;
                }
            }

            TreeItem<LvsInstanceDto> root = serverTable.getRoot();
            ObservableList<TreeItem<LvsInstanceDto>> treeItemObservableList = root.getChildren();

            int masterCount = 0, backupCount = 0;

            // Only direct children of the root are counted, and names other than Master and Backup
            // are ignored. For example, rows named Master, Backup and Backup give masterCount 1
            // and pass.
            for (TreeItem<LvsInstanceDto> treeItem : treeItemObservableList) {
                LvsInstanceDto lvsInstanceDto = treeItem.getValue();

                if ("Master".equals(lvsInstanceDto.getName())) {
                    ++masterCount;
                } else if ("Backup".equals(lvsInstanceDto.getName())) {
                    ++backupCount;
                }
            }

            // Backup rows are counted but never checked, so zero backups is accepted; only zero
            // Masters or more than one Master fails.
            if (masterCount == 0) {
                errorInfoText.setText("Lvs master node can't be empty.");
                errorInfoText.setVisible(true);
                return false;
            } else if (masterCount > 1) {
                errorInfoText.setText("Only support one Master node.");
                errorInfoText.setVisible(true);
                return false;
            }

            String servers = getParms().get(ConfigurationConstantEnum.LVS_SERVER.getName());
            List<LvsInstanceDto> lvsInstanceDtoList = toArrayList(treeItemObservableList);

            // All top-level rows, including those named neither Master nor Backup, are stored in
            // table order.
            getParms().put(ConfigurationConstantEnum.LVS_SERVER.getName(), JSON.toJSONString(lvsInstanceDtoList));
        } else {
            List<LvsInstanceDto> lvsInstanceDtoList = new ArrayList<>();
            // An empty list serialises to [], which replaces any server list stored earlier under
            // this key.
            getParms().put(ConfigurationConstantEnum.LVS_SERVER.getName(), JSON.toJSONString(lvsInstanceDtoList));
        }
        return true;
    }

    /**
     * Builds a new ArrayList of the top-level rows' values in table order; nested child rows are
     * not visited.
     */
    private List<LvsInstanceDto> toArrayList(ObservableList<TreeItem<LvsInstanceDto>> treeItems) {
        List<LvsInstanceDto> lvsInstanceDtos = new ArrayList<>();

        for (TreeItem<LvsInstanceDto> treeItem : treeItems) {
            lvsInstanceDtos.add(treeItem.getValue());
        }
        return lvsInstanceDtos;
    }
}
