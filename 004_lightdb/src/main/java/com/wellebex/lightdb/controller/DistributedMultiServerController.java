/*
 * Backs the multi-server page, which shows the cluster as a tree table with a fixed root row and
 * one child row per server. initialize loads the local IP addresses and wires the columns to
 * ServerInsideDto properties. It then builds the root, fills it from the JSON in the shared SERVER
 * parameter and binds it to the table. The operate column's cells draw Add on the root row and
 * Delete on coordinator and worker rows. Add checks the root's children for a second coordinator
 * or a repeated IP before appending a row, and Delete asks for confirmation, then removes the row
 * through a recursive search.
 */
package com.wellebex.lightdb.controller;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.MessageIconEnum;
import com.wellebex.lightdb.enumeration.ServerTypeEnum;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.util.IpAddressUtils;
import com.wellebex.lightdb.util.MessageBoxUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.util.Arrays;
import java.util.List;

import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.cell.TreeItemPropertyValueFactory;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DistributedMultiServerController {
    private static final Logger logger = LoggerFactory.getLogger(DistributedMultiServerController.class);

    @FXML
    private Pane wtNode;

    @FXML
    private TreeTableView<ServerInsideDto> serverTable;

    @FXML
    private TreeTableColumn<ServerInsideDto, String> nameColumn;

    @FXML
    private TreeTableColumn<ServerInsideDto, String> ipColumn;

    @FXML
    private TreeTableColumn<ServerInsideDto, String> portColumn;

    @FXML
    private TreeTableColumn<ServerInsideDto, Object> operateColumn;

    /**
     * Row names double as node types: the cell factory compares getName() with these strings to
     * decide which buttons a row gets, and checkCnRepetition compares with COORDINATOR_NODE.
     */
    public static final String DISTRIBUTED = "Distributed Cluster";
    public static final String COORDINATOR_NODE = "Coordinator Node";

    public static final String WORKER = "Worker Node";
    private static final List<String> ALLOW_ADD_TITLE = Arrays.asList(DISTRIBUTED);
    private static final List<String> ALLOW_DEL_TITLE = Arrays.asList(COORDINATOR_NODE, WORKER);
    /**
     * Static, so the id given to each new ServerInsideDto keeps rising across every instance of
     * this controller; it starts at 1 and grows by one per added row.
     */
    private static int count = 1;

    @FXML
    private TextArea errorInfoText;

    /**
     * Used to tag an added server LOCAL when its IP is one of this machine's addresses; it stays
     * unset if the lookup in initialize throws.
     */
    private List<String> localAddressList;

    @FXML
    public void initialize() {
        if (logger.isInfoEnabled()) {
            logger.info("多机单实例加载...");
        }

        try {
            localAddressList = IpAddressUtils.getLocalAddressList();
        } catch (Exception e) {
            errorInfoText.setText("Failed to obtain the local IP address!");
            logger.error("获取本地ip地址失败");
        }
        // With no selection model, rows cannot be selected, and all interaction goes through the
        // operate column's buttons.
        serverTable.setSelectionModel(null);
        serverTable.setPlaceholder(new Label("No servers"));


        // Each factory reads the named property from the ServerInsideDto held by the row's
        // TreeItem.
        nameColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("name"));
        ipColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("ipAddress"));
        portColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("port"));
        operateColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("operate"));
        operateColumn.setCellFactory(col -> {
            TreeTableCell<ServerInsideDto, Object> cell = new TreeTableCell<ServerInsideDto, Object>() {
                @Override
                public void updateItem(Object item, boolean empty) {
                    super.updateItem(item, empty);
                    // Cells are reused as the table scrolls, so text and graphic are cleared
                    // first; otherwise a row could keep the buttons of a row it showed before.
                    setText(null);
                    setGraphic(null);
                    if (!empty) {
                        // The row's DTO is taken from the TreeItem at this cell's index rather
                        // than from item, because the buttons depend on the row's name.
                        TreeItem treeItem = getTreeTableView().getTreeItem(getIndex());
                        ServerInsideDto serverInsideDto = (ServerInsideDto) treeItem.getValue();
                        Button delBtn = new Button("Delete");
                        Button addBtn = new Button("Add");
                        HBox hBox = new HBox();
                        // The root row named DISTRIBUTED gets only Add, coordinator and worker
                        // rows get only Delete, and rows with any other name get an empty box.
                        if (ALLOW_ADD_TITLE.contains(serverInsideDto.getName())) {
                            hBox.getChildren().add(addBtn);
                        }
                        if (ALLOW_DEL_TITLE.contains(serverInsideDto.getName())) {
                            hBox.getChildren().add(delBtn);
                        }
                        setGraphic(hBox);
                        delBtn.setOnMouseClicked(event -> {
                            try {
                                MessageBoxUtils.show(MessageIconEnum.WARIN, () -> {
                                            // Runs as the confirm action of the warning dialog;
                                            // the row is looked up again at click time through
                                            // getIndex().
                                            deleteTreeNode(getTreeTableView().getRoot(), getTreeTableView().getTreeItem(getIndex()));
                                        }
                                        , "Do you want to delete the " + serverInsideDto.getIpAddress() + "?");
                            } catch (Exception e) {
                            }
                        });
                        addBtn.setOnMouseClicked(event -> {
                            try {
                                MessageBoxUtils.showMultiServer((instanceType, ip, port, errorinfo) -> {
                                    // Both checks look only at the root's direct children.
                                    // Example: with a coordinator already under root, choosing
                                    // COORDINATOR_NODE again shows the message and returns false,
                                    // while a worker passes and only needs an unused IP.
                                    if (checkCnRepetition(getTreeTableView().getRoot(), instanceType.getValue())) {
                                        errorinfo.setVisible(true);
                                        errorinfo.setText("There can be only one coordinator node!");
                                        return false;
                                    }
                                    if (checkIpRepetition(getTreeTableView().getRoot(), ip.getText())) {
                                        errorinfo.setVisible(true);
                                        errorinfo.setText("Ip: " + ip.getText() + " is already existed!");
                                        return false;
                                    }

                                    ServerTypeEnum typeEnum = ServerTypeEnum.REMOTE;
                                    // An IP is LOCAL only when it exactly matches an entry from
                                    // getLocalAddressList; any other text counts as REMOTE.
                                    if (localAddressList.contains(ip.getText())) {
                                        typeEnum = ServerTypeEnum.LOCAL;
                                    }

                                    TreeItem<ServerInsideDto> newTreeItem = new TreeItem<>(new ServerInsideDto(instanceType.getValue(), ip.getText(), port.getText() ,null, "",
                                            "",  "", count++, false, typeEnum));
                                    newTreeItem.setExpanded(true);
                                    // The new row goes under the row whose Add was clicked, which
                                    // is the root, since only that row shows Add.
                                    getTreeTableView().getTreeItem(getIndex()).getChildren().add(newTreeItem);
                                    return true;
                                });
                            } catch (Exception e) {
                            }
                        });
                    }
                }
            };

            return cell;
        });

        TreeItem<ServerInsideDto> root = new TreeItem<>(new ServerInsideDto(DISTRIBUTED));
        root.setExpanded(true); //展开根节点

        initDistributeTree(root);

        // Binding to a property that holds root keeps the table's root fixed to this item.
        serverTable.rootProperty().bind(new SimpleObjectProperty<>(root));
    }

    /**
     * Appends every server from the saved SERVER JSON as a direct child of root, reusing the
     * parsed DTO objects; with an empty list, root keeps no children.
     */
    private void initDistributeTree(TreeItem<ServerInsideDto> root) {
        String servers = GuiMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName());
        ClusterInsideDto clusterInsideDto = ServerUtils.getClusterInsideDtoFromJsonObject(JSONObject.parseObject(servers));
        if (CollectionUtils.isEmpty(clusterInsideDto.getServerInsideDtoList())) {
            return;
        }

        for (ServerInsideDto serverInsideDto : clusterInsideDto.getServerInsideDtoList()) {
            TreeItem<ServerInsideDto> treeItem = new TreeItem<>();
            treeItem.setValue(serverInsideDto);
            root.getChildren().add(treeItem);
        }
    }

    /**
     * Depth-first search that removes target from the first child list containing it and stops at
     * that level; otherwise it recurses into each child. Example: with root holding A and B and
     * target under B, root's list lacks it, A is a leaf and returns, and B's list holds it, so it
     * is removed.
     */
    private void deleteTreeNode(TreeItem<ServerInsideDto> root, TreeItem<ServerInsideDto> target) {
        // 源头：根节点
        List<TreeItem<ServerInsideDto>> serverInsideDtoList = root.getChildren();
        // 层级已经是Leaf叶子级别了，不需要继续遍历
        if (serverInsideDtoList.size() == 0) {
            return;
        }

        // 在当前层级中查找对应的节点，并删除
        if (serverInsideDtoList.contains(target)) {
            serverInsideDtoList.remove(target);
            return;
        }

        // 继续向下搜索
        for (TreeItem<ServerInsideDto> treeItem : serverInsideDtoList) {
            deleteTreeNode(treeItem, target);
        }
    }

    /**
     * Only a COORDINATOR_NODE name can be a repeat, so any other name returns false at once; only
     * currentItem's direct children are checked.
     */
    private Boolean checkCnRepetition(TreeItem<ServerInsideDto> currentItem, String name) {
        // 协调节点具有唯一性
        if(COORDINATOR_NODE.equals(name)) {
            for (TreeItem<ServerInsideDto> serverInsideDtoTreeItem : currentItem.getChildren()) {
                ServerInsideDto serverInsideDto = serverInsideDtoTreeItem.getValue();
                // 有相同的节点类型
                if(COORDINATOR_NODE.equals(serverInsideDto.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    private Boolean checkIpRepetition(TreeItem<ServerInsideDto> currentItem, String ip) {
          // Exact string match against the IP of each direct child; nested rows are not compared,
          // and text that differs only by spaces counts as a new IP.
          for (TreeItem<ServerInsideDto> serverInsideDtoTreeItem : currentItem.getChildren()) {
                ServerInsideDto serverInsideDto = serverInsideDtoTreeItem.getValue();
                // 有相同的ip
                if(ip.equals(serverInsideDto.getIpAddress())) {
                    return true;
                }
            }
          return false;
    }
}
