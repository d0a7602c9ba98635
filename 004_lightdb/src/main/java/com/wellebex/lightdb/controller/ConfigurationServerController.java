/*
 * Drives a JavaFX server-configuration screen. It fills a TreeTableView of ServerInsideDto rows
 * from the INSTALL_MODE and SERVER parameters held by GuiMenu, and lets the user grow or prune
 * that tree. initialize sets up every column factory first, then builds and binds the root through
 * initHAMode or initDistributeNormalMode. The operate column gives each row Add and Delete buttons
 * based on the row's name and the CONFIG_OPTIONS parameter. Add opens one of three MessageBoxUtils
 * dialogs, and each dialog callback checks its input against the whole tree through getAllServers
 * and the check helpers before it appends a child row.
 */
package com.wellebex.lightdb.controller;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.DistributedInsideDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.enumeration.MessageIconEnum;
import com.wellebex.lightdb.enumeration.ServerRoleEnum;
import com.wellebex.lightdb.enumeration.ServerStatusEnum;
import com.wellebex.lightdb.enumeration.ServerTypeEnum;
import com.wellebex.lightdb.enumeration.VipModeEnum;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.util.IpAddressUtils;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.MessageBoxUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.cell.TreeItemPropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.util.Callback;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigurationServerController {
    private static final Logger logger = LoggerFactory.getLogger(ConfigurationServerController.class);


    /**
     * Row names that the code compares against ServerInsideDto.getName() to decide which buttons a
     * row gets and which dialog Add opens; the same strings also become the names of rows built in
     * this class.
     */
    public static final String DISTRIBUTED = "Distributed Cluster";
    public static final String HIGH_AVAILABILITY = "High Availability";
    public static final String HIGH_AVAILABILITY_PRIMARY = "High Availability Primary";
    public static final String COORDINATOR_NODE = "Coordinator Node";
    public static final String WORKER = "Worker Node";
    public static final String NODE = "Server";
    public static final String VIRTUAL_NODE = "Virtual Server";
    public static final String CLUSTER = "Cluster";

    /**
     * Row names that get an Add button when CONFIG_OPTIONS is not DEVELOPER. High Availability is
     * still dropped for a non-VIP setup by haAndNonVipMode.
     */
    final static List<String> ALLOW_ADD_TITLE = Arrays.asList(DISTRIBUTED, HIGH_AVAILABILITY, COORDINATOR_NODE, WORKER, CLUSTER);

    /**
     * Row names that get a Delete button when CONFIG_OPTIONS is not DEVELOPER.
     */
    final static List<String> ALLOW_DEL_TITLE = Arrays.asList(COORDINATOR_NODE, WORKER, NODE, CLUSTER);
    /**
     * Add-button row names used when CONFIG_OPTIONS equals DEVELOPER. High Availability is not in
     * this list, so developer mode never offers Add on the HA root.
     */
    final static List<String> ALLOW_ADD_TITLE_DEVELOPER = Arrays.asList(CLUSTER, DISTRIBUTED, COORDINATOR_NODE, WORKER);

    /**
     * In developer mode only plain Server rows can be deleted.
     */
    final static List<String> ALLOW_DEL_TITLE_DEVELOPER = Arrays.asList(NODE);

    /**
     * Source of the id given to each server row added through the generic dialog. It is static, so
     * ids keep rising across every instance of this controller in the JVM, starting at 1.
     */
    static Integer count = 1;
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
    private TreeTableColumn<ServerInsideDto, String> roleColumn;
    @FXML
    private TreeTableColumn<ServerInsideDto, String> statusColumn;

    @FXML
    private TreeTableColumn<ServerInsideDto, Object> operateColumn;

    @FXML
    private TreeTableColumn<ServerInsideDto, String> failoverColumn;

    @FXML
    private TreeTableColumn<ServerInsideDto, String> locationColumn;

    @FXML
    TextArea errorInfoText;

    /**
     * Local interface addresses, filled once in initialize. It decides whether a new server is
     * LOCAL or REMOTE and which addresses a primary may use.
     */
    List<String> localAddressList;


    /**
     * Result depends only on the VIP_MODE parameter in GuiMenu: it is true when that value equals
     * VipModeEnum.VIP_MODE's name, and false when the parameter is absent.
     */
    private boolean vipMode() {
        String vipMode = VipModeEnum.VIP_MODE.getName();
        vipMode = GuiMenu.getParms().get(ConfigurationConstantEnum.VIP_MODE.getName());
        return VipModeEnum.VIP_MODE.getName().equals(vipMode);
    }

    /**
     * True only for the High Availability row when VIP mode is off. The operate cell uses it to
     * hide Add on that row.
     */
    final boolean haAndNonVipMode(String name) {
        return HIGH_AVAILABILITY.equals(name) && (!vipMode());
    }

    /**
     * Runs once after FXML injection. Column factories must be set before the root is bound at the
     * end, so that the first render already uses them.
     */
    @FXML
    public void initialize() {
        if (logger.isInfoEnabled()) {
            logger.info("服务器配置页面加载...");
        }
        // With a null selection model, rows cannot be selected; the buttons in the operate column
        // are the only interaction.
        serverTable.setSelectionModel(null);
        serverTable.setPlaceholder(new Label("No servers"));
        try {
            // If this fails, the list stays null and the error text is shown. Later local/remote
            // checks rely on this list.
            localAddressList = IpAddressUtils.getLocalAddressList();
        } catch (Exception e) {
            errorInfoText.setText("Failed to obtain the local IP address!");
            logger.error("获取本地ip地址失败");
        }
        // INSTALL_MODE is read once here for layout and for the choice of root at the end. The add
        // handler reads it again when clicked.
        String installMode = GuiMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        boolean hasHighAvailable = InstallModeEnum.HIGH_AVAILABLE.toString().equals(installMode);

        // The HA layout hides the location column and spreads its width over the others
        // (160+140+81*3+79+120 = 742).
        if (hasHighAvailable) {
            locationColumn.setVisible(false);
            nameColumn.setPrefWidth(160);
            ipColumn.setPrefWidth(140);
            portColumn.setPrefWidth(81);
            roleColumn.setPrefWidth(81);
            statusColumn.setPrefWidth(81);
            failoverColumn.setPrefWidth(79);
            operateColumn.setPrefWidth(120);
        } else {
            // Location only gets a value factory in non-HA modes, since the column is hidden
            // otherwise.
            locationColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("location"));
        }

        //主机名称
        nameColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("name"));

        //ip地址
        ipColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("ipAddress"));
        // The cell ignores the bound item and reads the whole row's DTO, so it can show address
        // and mask together.
        ipColumn.setCellFactory((column) -> {
            TreeTableCell<ServerInsideDto, String> cell = new TreeTableCell<ServerInsideDto, String>() {

                @Override
                public void updateItem(String item, boolean empty) {
                    // Cells are reused while scrolling, so old text and graphics are cleared
                    // before each update.
                    setGraphic(null);
                    setText(null);
                    if (!empty) {
                        TreeItem<ServerInsideDto> treeItem = getTreeTableView().getTreeItem(getIndex());
                        ServerInsideDto serverInsideDto = treeItem.getValue();
                        if (StringUtils.isNotEmpty(serverInsideDto.getIpAddress()) && StringUtils.isNotEmpty(serverInsideDto.getMask())) {
                            setText(serverInsideDto.getIpAddress() + "/" + serverInsideDto.getMask());
                        }
                    }
                }
            };
            return cell;
        });

        //端口
        portColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("port"));


        // The status column shows the DTO's sync value, and the failover column below shows its
        // failover value.
        statusColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("sync"));


        failoverColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("failover"));

        //角色
        roleColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("role"));

        operateColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("operate"));
        // Builds the Add/Delete buttons for each row. The buttons are made fresh on every
        // updateItem, so their handlers always capture the DTO of the row the cell currently
        // shows.
        operateColumn.setCellFactory((column) -> {
            TreeTableCell<ServerInsideDto, Object> cell = new TreeTableCell<ServerInsideDto, Object>() {
                @Override
                public void updateItem(Object item, boolean empty) {

                    super.updateItem(item, empty);
                    setText(null);
                    setGraphic(null);
                    if (!empty) {
                        TreeItem<ServerInsideDto> treeItem = getTreeTableView().getTreeItem(getIndex());
                        ServerInsideDto serverInsideDto = treeItem.getValue();
                        final Button delBtn = new Button("Delete");
                        final Button addBtn = new Button("Add");
                        HBox hBox = new HBox();
                        // CONFIG_OPTIONS picks which pair of allow-lists applies. For example, a
                        // Server row gets Delete under both, while Worker Node gets Add and Delete
                        // only outside developer mode.
                        String type = GuiMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
                        //先判断按钮能否添加或删除
                        if (ConfigOptionTypeEnum.DEVELOPER.toString().equals(type)) {
                            if (ALLOW_ADD_TITLE_DEVELOPER.contains(serverInsideDto.getName())) {
                                hBox.getChildren().add(addBtn);
                            }
                            if (ALLOW_DEL_TITLE_DEVELOPER.contains(serverInsideDto.getName())) {
                                hBox.getChildren().add(delBtn);
                            }
                        } else {
                            // 非VIP的HA模式下不允许给High Availability节点添加
                            if (ALLOW_ADD_TITLE.contains(serverInsideDto.getName()) &&
                                    !haAndNonVipMode(serverInsideDto.getName())) {
                                hBox.getChildren().add(addBtn);
                            }
                            if (ALLOW_DEL_TITLE.contains(serverInsideDto.getName())) {
                                hBox.getChildren().add(delBtn);
                            }
                        }
                        // The HBox is set even when empty, so rows that match neither list show a
                        // blank operate cell.
                        setGraphic(hBox);
                        // Delete asks for confirmation first; the callback searches from the table
                        // root for the row at this cell's index and removes it.
                        delBtn.setOnMouseClicked((event) -> {
                            try {
                                MessageBoxUtils.show(MessageIconEnum.WARIN, () -> {
                                    deleteTreeNode(getTreeTableView().getRoot(), getTreeTableView().getTreeItem(getIndex()));
                                }, "Do you want to delete the " + serverInsideDto.getName() + "?");

                            } catch (Exception e) {
                            }
                        });

                        // Add first rejects any row whose direct children already contain a
                        // Cluster row, and shows the message in the page's errorInfoText rather
                        // than in a dialog.
                        addBtn.setOnMouseClicked((event) -> {
                            try {


                                if (checkClusterExisted(getTreeTableView().getTreeItem(getIndex()))) {
                                    errorInfoText.setText("Only support one cluster node.");
                                    errorInfoText.setVisible(true);
                                    return;
                                }
                                // 获取安装模式，是否为高可用模式
                                String installMode = GuiMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
                                // The clicked row's name selects the dialog: High Availability
                                // asks for node type and VIP, Distributed Cluster adds location
                                // and port, and every other row opens the full server dialog.
                                if (HIGH_AVAILABILITY.equals(serverInsideDto.getName())) {
                                    MessageBoxUtils.show((nodeType, vip, errorInfo) -> {

                                        // Collects every address in the whole tree so that a VIP
                                        // cannot reuse an address already present anywhere.
                                        Set<String> ipSet = new HashSet<>();
                                        getAllServers(getTreeTableView().getRoot(), ipSet);
                                        if (COORDINATOR_NODE.equals(nodeType.getValue())) {
                                            if (checkCoordinatorNodeExisted(getTreeTableView().getTreeItem(getIndex()))) {
                                                errorInfo.setText("Only support one Coordinator node.");
                                                errorInfo.setVisible(true);
                                                return false;
                                            }
                                        }

                                        String[] ipContent = StringUtils.split(vip.getText(), "/");
                                        if (ipSet.contains(ipContent[0])) {
                                            errorInfo.setText(ipContent[0] + " ip repeat.");
                                            errorInfo.setVisible(true);
                                            return false;
                                        }
                                        // The new child gets the chosen node type as its name, so
                                        // it can later earn its own Add/Delete buttons through the
                                        // allow-lists.
                                        TreeItem<ServerInsideDto> newTreeItem = new TreeItem<>(new ServerInsideDto(nodeType.getValue()
                                                , ipContent[0], null, ipContent[1], null, null, null, null, null, null));
                                        newTreeItem.setExpanded(true);
                                        getTreeTableView().getTreeItem(getIndex()).getChildren().add(newTreeItem);
                                        return true;
                                    });
                                } else if (DISTRIBUTED.equals(serverInsideDto.getName())) {
                                    // The distributed dialog also fills a port set, but only the
                                    // address set is checked below.
                                    MessageBoxUtils.showDistributedNode((nodeType, vip, location, port, errorInfo) -> {
                                        Set<String> ipSet = new HashSet<>();
                                        Set<String> portSet = new HashSet<>();
                                        getAllServers(getTreeTableView().getRoot(), ipSet, portSet);
                                        if (COORDINATOR_NODE.equals(nodeType.getValue())) {
                                            if (checkCoordinatorNodeExisted(getTreeTableView().getTreeItem(getIndex()))) {
                                                errorInfo.setText("Only support one Coordinator node.");
                                                errorInfo.setVisible(true);
                                                return false;
                                            }
                                        }
                                        // The VIP is optional here: with blank VIP text, the row
                                        // is added with null address and mask.
                                        String vipAddress = null;
                                        String mask = null;
                                        if (StringUtils.isNotBlank(vip.getText())) {
                                            String[] ipContent = StringUtils.split(vip.getText(), "/");
                                            if (ipSet.contains(ipContent[0])) {
                                                errorInfo.setText(ipContent[0] + " ip repeat.");
                                                errorInfo.setVisible(true);
                                                return false;
                                            }
                                            vipAddress = ipContent[0];
                                            mask = ipContent[1];
                                        }
                                        // This constructor takes 11 arguments, with location text
                                        // and port text in positions three and four and the mask
                                        // in position five.
                                        TreeItem<ServerInsideDto> newTreeItem = new TreeItem<>(new ServerInsideDto(nodeType.getValue(), vipAddress, location.getText(), port.getText(), mask,
                                                null, null, null, null, null, null));
                                        newTreeItem.setExpanded(true);
                                        getTreeTableView().getTreeItem(getIndex()).getChildren().add(newTreeItem);
                                        return true;
                                    });
                                } else {
                                    // Validation order matters: each check returns false right
                                    // after writing its message to the dialog's errorInfo, and the
                                    // row is appended only after all of them pass.
                                    MessageBoxUtils.show((ip, role, status, failover, errorInfo) -> {

                                        //将所有节点的ip都找出来放在一个set里面,用于判断要添加节点ip是否有重复
                                        Set<String> ipSet = new HashSet<>();
                                        getAllServers(getTreeTableView().getRoot(), ipSet);
                                        // The server address is also expected as address/mask;
                                        // index 0 is the address used by every check below.
                                        String[] ipContent = StringUtils.split(ip.getText(), "/");
                                        // The whole-tree duplicate check runs only in
                                        // high-availability install mode; in distributed mode,
                                        // duplicates are checked only among siblings further down.
                                        if (InstallModeEnum.HIGH_AVAILABLE.toString().equals(installMode)
                                                && ipSet.contains(ipContent[0])) {
                                            errorInfo.setText(ipContent[0] + " ip repeat.");
                                            errorInfo.setVisible(true);
                                            return false;
                                        }

                                        // 去掉信息提示
                                        errorInfo.setVisible(false);
                                        // A server is LOCAL when its address is one of this
                                        // machine's interface addresses, otherwise REMOTE.
                                        ServerTypeEnum typeEnum;
                                        if (localAddressList.contains(ipContent[0])) {
                                            typeEnum = ServerTypeEnum.LOCAL;
                                        } else {
                                            typeEnum = ServerTypeEnum.REMOTE;
                                        }

                                        String serverIp = ipContent[0];
                                        String serverMask = ipContent[1];
                                        String syncValue = status.getValue();
                                        String failoverValue = failover.getValue();
                                        String roleValue = role.getValue();
                                        // The id is taken from the static counter before the
                                        // remaining checks run.
                                        Integer id = count++;
                                        TreeItem<ServerInsideDto> newTreeItem = new TreeItem<>(new ServerInsideDto(NODE, serverIp
                                                , null, serverMask, syncValue, failoverValue, roleValue, id, false, typeEnum));
                                        newTreeItem.setExpanded(true);
                                        //父节点不是Worker Node时，新增primary节点的ip必须为本机地址
                                        if (!localAddressList.contains(ipContent[0]) && role.getValue().contains(ServerRoleEnum.PRIMARY.getName())
                                                && !WORKER.equals(getTreeTableView().getTreeItem(getIndex()).getValue().getName())) {

                                            // Reached when a role containing the primary name uses
                                            // a non-local address under any parent other than
                                            // Worker Node; the message lists only the local IPv4
                                            // addresses, serialized as a JSON array.
                                            List<String> localIpV4AddressList = localAddressList.stream().filter(ipAddress
                                                    -> IpAddressUtils.verifyIpv4(ipAddress)).collect(Collectors.toList());
                                            String errMsg = String.format("primary server ip need %s", JSON.toJSONString(localIpV4AddressList));
                                            errorInfo.setText(errMsg);
                                            errorInfo.setVisible(true);
                                            return false;
                                        }

                                        //获取该树节点下面所有的子节点
                                        ObservableList<TreeItem<ServerInsideDto>> childrenNode = getTreeTableView().getTreeItem(getIndex()).getChildren();

                                        //要添加节点的角色为standby，并且该standby节点的父节点名称为worker
                                        if (roleValue.contains(ServerRoleEnum.STANDBY.getName())
                                                && WORKER.equals(getTreeTableView().getTreeItem(getIndex()).getValue().getName())) {
                                            //判断dn下是否有已经存在standby的节点
                                            List<ServerInsideDto> repeatDnStandbyList = childrenNode.stream().map(TreeItem::getValue)
                                                    .filter(k -> ServerRoleEnum.STANDBY.getName().equals(k.getRole())).collect(Collectors.toList());
                                            // Under a Worker Node, at most one existing child may
                                            // have the standby role; a second standby is refused.
                                            if (CollectionUtils.isNotEmpty(repeatDnStandbyList)) {
                                                errorInfo.setText("this mode only support one standby node");
                                                errorInfo.setVisible(true);
                                                return false;
                                            }
                                        }

                                        //要添加节点的父节点名称为Coordinator Node或Worker Node
                                        if (COORDINATOR_NODE.equals(getTreeTableView().getTreeItem(getIndex()).getValue().getName())
                                                || WORKER.equals(getTreeTableView().getTreeItem(getIndex()).getValue().getName())) {

                                            //获取该树节点下面所有的子节点的IP地址
                                            List<String> ips = childrenNode.stream().map(TreeItem::getValue)
                                                    .filter(k -> Objects.nonNull(k.getIpAddress())).map(ServerInsideDto::getIpAddress).collect(Collectors.toList());
                                            //实际添加的节点IP地址，直接跟子节点比较看是否重复
                                            if (ips.contains(ipContent[0])) {
                                                // Under Coordinator Node or Worker Node, the new
                                                // address must not match any sibling address;
                                                // siblings with null addresses are skipped.
                                                errorInfo.setText(ipContent[0] + " is repeat");
                                                errorInfo.setVisible(true);
                                                return false;
                                            }
                                        }

                                        //见证节点不支持添加在dn节点上
                                        if (roleValue.contains(ServerRoleEnum.WITNESS.getName())
                                                && WORKER.equals(getTreeTableView().getTreeItem(getIndex()).getValue().getName())) {
                                            // Worker Node children may not use a role containing
                                            // the witness name.
                                            errorInfo.setText("this mode not support witness node");
                                            errorInfo.setVisible(true);
                                            return false;
                                        }

                                        //dn下的节点不支持异步复制
                                        if (status.getValue().equals(ServerStatusEnum.ASYNC.getName())
                                                && WORKER.equals(getTreeTableView().getTreeItem(getIndex()).getValue().getName())) {
                                            // Worker Node children may not use async sync status.
                                            errorInfo.setText("this mode standby node not support async");
                                            errorInfo.setVisible(true);
                                            return false;
                                        }

                                        // The child goes under the clicked row; the table shows it
                                        // because the TreeItem's child list is observable.
                                        getTreeTableView().getTreeItem(getIndex()).getChildren().add(newTreeItem);
                                        return true;
                                    });
                                }
                            } catch (
                                    IOException e) {
                            }
                        });
                    }
                }

            };
            return cell;
        });

        // Any other INSTALL_MODE value leaves the table with no root, so only the placeholder
        // shows.
        if (InstallModeEnum.HIGH_AVAILABLE.toString().equals(installMode)) {
            initHAMode();
        } else if (InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode)) {
            initDistributeNormalMode();
        }
    }

    /**
     * add操作校验，集群只允许配置一个
     */
    final Boolean checkClusterExisted(TreeItem<ServerInsideDto> currentItem) {
        // Scans the given item's children and returns true on the first one named Cluster; the
        // recursive call's return value is not used, so only direct children decide the result.
        for (TreeItem<ServerInsideDto> childItem : currentItem.getChildren()) {
            ServerInsideDto serverInsideDto = childItem.getValue();
            if (CLUSTER.equals(serverInsideDto.getName())) {
                return true;
            }
            checkClusterExisted(childItem);
        }
        return false;
    }

    /**
     * Same pattern as checkClusterExisted, but looking for a Coordinator Node row among the direct
     * children.
     */
    final Boolean checkCoordinatorNodeExisted(TreeItem<ServerInsideDto> currentItem) {
        for (TreeItem<ServerInsideDto> childItem : currentItem.getChildren()) {
            ServerInsideDto serverInsideDto = childItem.getValue();
            if(COORDINATOR_NODE.equals(serverInsideDto.getName())){
                return true;
            }
            checkCoordinatorNodeExisted(childItem);
        }
        return false;
    }

    /**
     * Depth-first removal: the target is removed from the first child list that contains it, and
     * then the walk stops at that level.
     */
    final void deleteTreeNode(TreeItem<ServerInsideDto> root, TreeItem<ServerInsideDto> target) {

        List<TreeItem<ServerInsideDto>> serverInsideDtoList = root.getChildren();
        // An empty child list marks a leaf, which ends this branch of the recursion.
        if (serverInsideDtoList.size() == 0) {
            return;
        }
        // contains and remove compare by TreeItem equality, which is object identity here, so only
        // the exact row clicked is removed.
        if (serverInsideDtoList.contains(target)) {
            serverInsideDtoList.remove(target);
            return;
        }

        // The loop keeps calling into later siblings even after a removal deeper down, since the
        // recursive call returns nothing to stop it.
        for (TreeItem<ServerInsideDto> treeItem : serverInsideDtoList) {
            deleteTreeNode(treeItem, target);
        }
    }


    /**
     * Builds the distributed tree under a Distributed Cluster root and binds it, so the table
     * shows it from the first render.
     */
    private void initDistributeNormalMode() {
        TreeItem<ServerInsideDto> root = new TreeItem<>(new ServerInsideDto(DISTRIBUTED));
        root.setExpanded(true);
        initDistributeTree(root);
        // The bound property holds one fixed root; later edits change that root's children rather
        // than replacing it.
        serverTable.rootProperty().bind(new SimpleObjectProperty<>(root));
    }


    /**
     * 高可用模式
     */
    private void initHAMode() {
        // The HA root is named High Availability, so it gets the Add rules for that name.
        TreeItem<ServerInsideDto> root = new TreeItem<>(new ServerInsideDto(HIGH_AVAILABILITY));
        root.setExpanded(true);
        String type = GuiMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        //Developer版或非VIP模式下，先添加一个Cluster节点
        if (ConfigOptionTypeEnum.DEVELOPER.toString().equals(type) || !vipMode()) {
            // In developer mode, or when VIP mode is off, an empty Cluster row is placed before
            // any saved cluster.
            TreeItem<ServerInsideDto> clusterNode = new TreeItem<>(new ServerInsideDto(CLUSTER));
            clusterNode.setExpanded(true);
            root.getChildren().add(clusterNode);
        }
        // Saved servers are appended after the optional Cluster row, so the placeholder stays
        // first.
        initHaTree(root);

        serverTable.rootProperty().bind(new SimpleObjectProperty<>(root));
    }


    /**
     * Rebuilds one saved HA cluster from the SERVER parameter; an empty or missing value leaves
     * the root with only what initHAMode already added.
     */
    private void initHaTree(TreeItem<ServerInsideDto> root) {
        String serverStr = GuiMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName());
        if (StringUtils.isEmpty(serverStr)) {
            return;
        }
        // The SERVER value is JSON for a single ClusterInsideDto in HA mode, unlike the
        // distributed form parsed in initDistributeTree.
        ClusterInsideDto clusterInsideDto = JSON.parseObject(serverStr, ClusterInsideDto.class);
        // The cluster row takes its address, mask and name from the cluster's VIP data, so the IP
        // column shows the VIP.
        ServerInsideDto virtualServerInsideDto = new ServerInsideDto();
        virtualServerInsideDto.setIpAddress(clusterInsideDto.getVipAddress());
        virtualServerInsideDto.setMask(clusterInsideDto.getMask());
        virtualServerInsideDto.setName(clusterInsideDto.getName());

        TreeItem<ServerInsideDto> clusterNode = new TreeItem<>(virtualServerInsideDto);
        clusterNode.setExpanded(true);
        List<ServerInsideDto> serverInsideDtoList = clusterInsideDto.getServerInsideDtoList();
        // Each saved server DTO becomes a direct child row of the cluster row, keeping its own
        // fields.
        for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
            TreeItem<ServerInsideDto> serverNode = new TreeItem<>(serverInsideDto);
            clusterNode.setExpanded(true);
            clusterNode.getChildren().add(serverNode);
        }
        root.getChildren().add(clusterNode);

    }

    /**
     * Rebuilds every saved cluster of a distributed setup; an empty SERVER value or an empty
     * cluster list leaves the root without children.
     */
    private void initDistributeTree(TreeItem<ServerInsideDto> root) {
        String serverStr = GuiMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName());
        if (StringUtils.isEmpty(serverStr)) {
            return;
        }
        DistributedInsideDto distributedInsideDto = JSON.parseObject(serverStr, DistributedInsideDto.class);
        // Either a null or an empty cluster list stops here, before the loop runs.
        if (CollectionUtils.isEmpty(distributedInsideDto.getClusterInsideDtoList())) {
            return;
        }
        for (ClusterInsideDto clusterInsideDto : distributedInsideDto.getClusterInsideDtoList()) {
            ServerInsideDto virtualServerInsideDto = new ServerInsideDto();
            virtualServerInsideDto.setIpAddress(clusterInsideDto.getVipAddress());
            virtualServerInsideDto.setMask(clusterInsideDto.getMask());
            virtualServerInsideDto.setName(clusterInsideDto.getName());
            virtualServerInsideDto.setPort(clusterInsideDto.getPort());
            // The cluster row also carries the port and a location passed through
            // LocationUtils.removeLastData.
            virtualServerInsideDto.setLocation(LocationUtils.removeLastData(clusterInsideDto.getLocation()));
            TreeItem<ServerInsideDto> clusterNode = new TreeItem<>(virtualServerInsideDto);
            clusterNode.setExpanded(true);

            // Each saved server becomes a child of its cluster row, and the cluster rows become
            // children of the distributed root in JSON order.
            for (ServerInsideDto serverInsideDto : clusterInsideDto.getServerInsideDtoList()) {
                TreeItem<ServerInsideDto> serverNode = new TreeItem<>(serverInsideDto);
                clusterNode.getChildren().add(serverNode);
            }
            root.getChildren().add(clusterNode);
        }
    }

    /**
     * Walks every descendant of root, but not root itself, and adds each non-empty IP address to
     * serverSet; for example, a tree with one cluster VIP and two servers yields up to three
     * addresses.
     */
    final void getAllServers(TreeItem<ServerInsideDto> root, Set<String> serverSet) {
        for (TreeItem<ServerInsideDto> treeItem : root.getChildren()) {
            ServerInsideDto serverInsideDto = treeItem.getValue();
            if (StringUtils.isNotEmpty(serverInsideDto.getIpAddress())) {
                serverSet.add(serverInsideDto.getIpAddress());
            }
            if (CollectionUtils.isNotEmpty(treeItem.getChildren())) {
                getAllServers(treeItem, serverSet);
            }
        }
    }

    /**
     * Same walk as the two-argument form, also adding each row's port; a port is added only when
     * that row has a non-empty address, so address-less rows add no port.
     */
    final void getAllServers(TreeItem<ServerInsideDto> root, Set<String> serverSet, Set<String> portSet) {
        for (TreeItem<ServerInsideDto> treeItem : root.getChildren()) {
            ServerInsideDto serverInsideDto = treeItem.getValue();
            if (StringUtils.isNotEmpty(serverInsideDto.getIpAddress())) {
                serverSet.add(serverInsideDto.getIpAddress());
                portSet.add(serverInsideDto.getPort());
            }
            if (CollectionUtils.isNotEmpty(treeItem.getChildren())) {
                getAllServers(treeItem, serverSet, portSet);
            }
        }
    }

    /**
     * Collects addresses and ports from root's children and hands each child's subtree to the
     * three-argument getAllServers.
     */
    private void getCnDnServers(TreeItem<ServerInsideDto> root, Set<String> serverSet, Set<String> portSet) {
        for (TreeItem<ServerInsideDto> treeItem : root.getChildren()) {
            ServerInsideDto serverInsideDto = treeItem.getValue();
            if (StringUtils.isNotEmpty(serverInsideDto.getIpAddress())) {
                serverSet.add(serverInsideDto.getIpAddress());
                portSet.add(serverInsideDto.getPort());
            }
            if (CollectionUtils.isNotEmpty(treeItem.getChildren())) {
                getAllServers(treeItem, serverSet, portSet);
            }
        }
    }

    /**
     * Returns the sync value of the first direct child whose role equals the standby name, or null
     * when there is none.
     */
    private String getStatusStandbyNode(TreeItem<ServerInsideDto> serverInsideDtoTreeItem) {
        List<TreeItem<ServerInsideDto>> treeItemList = serverInsideDtoTreeItem.getChildren();
        for (TreeItem<ServerInsideDto> childItem : treeItemList) {
            if (ServerRoleEnum.STANDBY.getName().equals(childItem.getValue().getRole())) {
                return childItem.getValue().getSync();
            }
        }
        return null;
    }

    /**
     * Sets the given sync status on every direct standby child, then clears and re-adds the same
     * children.
     */
    private void setStandbyStatus(TreeItem<ServerInsideDto> serverInsideDtoTreeItem, String status) {
        ObservableList<TreeItem<ServerInsideDto>> treeItemList = serverInsideDtoTreeItem.getChildren();
        for (TreeItem<ServerInsideDto> childItem : treeItemList) {
            ServerInsideDto serverInsideDto = childItem.getValue();
            if (ServerRoleEnum.STANDBY.getName().equals(serverInsideDto.getRole())) {
                serverInsideDto.setSync(status);
            }
        }
        // A copy is needed because clear() empties the live child list; re-adding from the copy
        // fires change events so the table redraws the rows with the new values.
        ObservableList<TreeItem<ServerInsideDto>> copyTreeItemList = copyList(treeItemList);
        serverInsideDtoTreeItem.getChildren().clear();
        serverInsideDtoTreeItem.getChildren().addAll(copyTreeItemList);
    }

    /**
     * Makes a shallow copy: the new observable list holds the same TreeItem objects in the same
     * order.
     */
    private ObservableList<TreeItem<ServerInsideDto>> copyList(ObservableList<TreeItem<ServerInsideDto>> source) {
        ObservableList<TreeItem<ServerInsideDto>> target = FXCollections.observableArrayList(new ArrayList<>());
        for (TreeItem<ServerInsideDto> treeItem : source) {
            target.add(treeItem);
        }
        return target;
    }
}
