/*
 * Shows the database instances of a distributed cluster as a tree table under one "Distributed
 * Cluster" root, and lets the user add or delete instance rows. initialize binds the four columns
 * to DTO properties and installs a cell factory that builds Add or Delete buttons for each row. It
 * then fills the root from the first server's instance list in the shared GuiMenu parameters. Add
 * opens an instance dialog whose callback runs a fixed chain of checks, through LocationUtils,
 * PortUtils and the root's current children, before it attaches a new row. Delete asks for
 * confirmation, then searches the tree from the root and detaches the clicked row.
 */
package com.wellebex.lightdb.controller;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.LightdbInstanceDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.MessageIconEnum;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.MessageBoxUtils;
import com.wellebex.lightdb.util.PortUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.util.Arrays;
import java.util.List;

import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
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

public class ConfigurationInstanceController {
    private static final Logger logger = LoggerFactory.getLogger(ConfigurationInstanceController.class);

    public static final String DISTRIBUTED = "Distributed Cluster";
    /**
     * Row names that get an Add button. The root is created with this name, which is what gives it
     * Add.
     */
    private static final List<String> ALLOW_ADD_TITLE = Arrays.asList(DISTRIBUTED);
    /**
     * Row names that get a Delete button. Buttons are chosen by exact name match, so "Worker Node"
     * shows only Delete, the root shows only Add, and any other name gets an empty box.
     */
    private static final List<String> ALLOW_DEL_TITLE = Arrays.asList("Worker Node", "Coordinator Node");

    @FXML
    private Pane wtNode;

    @FXML
    private TreeTableView<LightdbInstanceDto> serverTable;

    @FXML
    private TreeTableColumn<LightdbInstanceDto, String> nameColumn;

    @FXML
    private TreeTableColumn<LightdbInstanceDto, String> locationColumn;

    @FXML
    private TreeTableColumn<LightdbInstanceDto, String> portColumn;

    @FXML
    private TreeTableColumn<LightdbInstanceDto, Object> operateColumn;

    @FXML
    private TextArea errorInfoText;

    @FXML
    public void initialize() {
        if (logger.isInfoEnabled()) {
            logger.info("加载单机多实例页面...");
        }

        //name, location, port, operate
        nameColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("name"));
        locationColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("location"));
        portColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("port"));
        operateColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("operate"));
        // JavaFX reuses these cells as rows scroll or the tree changes, so updateItem must rebuild
        // the graphic for whichever row the cell shows now.
        Callback<TreeTableColumn<LightdbInstanceDto, Object>, TreeTableCell<LightdbInstanceDto, Object>> cellFactory = col -> {
            TreeTableCell<LightdbInstanceDto, Object> cell = new TreeTableCell<LightdbInstanceDto, Object>() {
                @Override
                public void updateItem(Object item, boolean empty) {
                    super.updateItem(item, empty);
                    // Text and graphic are cleared before the empty check, so a reused cell that
                    // now sits on a blank slot does not keep the buttons of its previous row.
                    this.setText(null);
                    this.setGraphic(null);
                    if(!empty){
                        // The row's DTO is read from the tree item at this index rather than from
                        // item, because the button choice depends on the row name, not on the
                        // operate value.
                        TreeItem treeItem = this.getTreeTableView().getTreeItem(this.getIndex());
                        LightdbInstanceDto lightdbInstanceDto = (LightdbInstanceDto)treeItem.getValue();
                        HBox hBox = new HBox();
                        Button delBtn = new Button("Delete");
                        Button addBtn = new Button("Add");
                        if(ALLOW_ADD_TITLE.contains(lightdbInstanceDto.getName())){
                            hBox.getChildren().add(addBtn);
                        }
                        if(ALLOW_DEL_TITLE.contains(lightdbInstanceDto.getName())){
                            hBox.getChildren().add(delBtn);
                        }
                        this.setGraphic(hBox);
                        // The confirm callback looks up the tree item by the cell's index when it
                        // runs, and deleteTreeNode then searches from the root, so the removed
                        // item is the row the cell shows at that moment.
                        delBtn.setOnMouseClicked(event -> {
                            try {
                                MessageBoxUtils.show(MessageIconEnum.WARIN, () -> {
                                    ConfigurationInstanceController.this.deleteTreeNode(this.getTreeTableView().getRoot(),
                                            this.getTreeTableView().getTreeItem(this.getIndex()));
                                }, "Do you want to delete the " + lightdbInstanceDto.getLocation() + "?");
                            } catch (Exception e) {
                            }
                        });
                        addBtn.setOnMouseClicked(event -> {
                            try {
                                // The callback returns false for the first failed check, after
                                // making errorinfo visible and filling it. It returns true only
                                // after the new row is attached. Checks run in this fixed order,
                                // so only one message shows at a time.
                                MessageBoxUtils.showInstance((instanceType, location, port, errorinfo) -> {
                                    // check instance type
                                    if(ConfigurationInstanceController.this.checkCnRepetition(this.getTreeTableView().getRoot(), instanceType.getValue())){
                                        errorinfo.setVisible(true);
                                        errorinfo.setText("There can be only one coordinator node!");
                                        return false;
                                    }
                                    // check instance location
                                    if(StringUtils.isEmpty(location.getText())) {
                                        errorinfo.setVisible(true);
                                        errorinfo.setText("The instance location can not be empty!");
                                        return false;
                                    }
                                    // The trimmed text is written back into the dialog field, so
                                    // every later check reads the trimmed value. For example, "
                                    // /data/inst1 " becomes "/data/inst1". A location of only
                                    // spaces passes the empty check above, becomes an empty string
                                    // here and is left to the format check.
                                    location.setText(location.getText().trim());
                                    // check path format
                                    if(!LocationUtils.checkLocationFormat(location.getText())) {
                                        errorinfo.setVisible(true);
                                        errorinfo.setText("The instance location must begin with /. The path contains only digits, letters and underscores!");
                                        return false;
                                    }
                                    // check the instance path exists
                                    if(LocationUtils.pathIsOccupied(location.getText())){
                                        errorinfo.setVisible(true);
                                        String errorMsg = String.format("The instance location [%s] already exists and is in use!", location.getText());
                                        errorinfo.setText(errorMsg);
                                        return false;
                                    }
                                    // check the instance path repetition between nodes
                                    if(ConfigurationInstanceController.this.checkDirectoryRepetition(this.getTreeTableView().getRoot(),
                                                            location.getText())){
                                        errorinfo.setVisible(true);
                                        errorinfo.setText("The instance location is duplicate!");
                                        return false;
                                    }
                                    // the folder is empty?
                                    if(LocationUtils.isNotEmpty(location.getText())){
                                        errorinfo.setVisible(true);
                                        errorinfo.setText("The instance location is be used!");
                                        return false;
                                    }
                                    // check port
                                    if(StringUtils.isEmpty(port.getText())) {
                                        errorinfo.setVisible(true);
                                        errorinfo.setText("The port can not not be empty!");
                                        return false;
                                    }
                                    // check port format
                                    if(!PortUtils.checkPortFormat(port.getText())) {
                                        errorinfo.setVisible(true);
                                        errorinfo.setText("The port is incorrect!, Valid values is [0,65535]!");
                                        return false;
                                    }
                                    // check whether the port is occupied
                                    if(PortUtils.checkDuplicatePort(port.getText())) {
                                        errorinfo.setVisible(true);
                                        errorinfo.setText("The port has been occupied!");
                                        return false;
                                    }
                                    // check port repetition between nodes
                                    if(ConfigurationInstanceController.this.checkPortRepetition(this.getTreeTableView().getRoot(),
                                            port.getText())){
                                        errorinfo.setVisible(true);
                                        errorinfo.setText("The port is duplicate!");
                                        return false;
                                    }
                                    // The new instance takes its name from the selected type. Its
                                    // location is stored after LocationUtils.locationFormat, not
                                    // as the exact text that was validated.
                                    TreeItem<LightdbInstanceDto> newTreeItem = new TreeItem<>(
                                            new LightdbInstanceDto(
                                                    instanceType.getValue(),
                                                    LocationUtils.locationFormat(location.getText()),
                                                    port.getText()
                                            )
                                    );
                                    newTreeItem.setExpanded(true);
                                    // The new item goes under the row whose Add button was
                                    // pressed; with names as built here that is the root, which is
                                    // the level the duplicate checks scan.
                                    this.getTreeTableView().getTreeItem(this.getIndex()).getChildren().add(newTreeItem);
                                    return true;
                                });
                            } catch (Exception e) {
                            }
                        });
                    }
                }
            };
            return cell;
        };
        operateColumn.setCellFactory(cellFactory);

        // The root is a placeholder row that has only its name set, so it carries no location or
        // port.
        TreeItem<LightdbInstanceDto> root = new TreeItem<>(new LightdbInstanceDto(DISTRIBUTED));
        root.setExpanded(true);
        initDistributeTree(root);
        // Once the root property is bound, calling setRoot on serverTable would throw. Rows change
        // only through the children of root.
        this.serverTable.rootProperty().bind(new SimpleObjectProperty<>(root));
    }

    /**
     * Reads the SERVER entry of the shared GuiMenu parameters as JSON and converts it to a cluster
     * description. It then adds one child under root for each instance of the first server only.
     * If that list is null or empty, the root stays childless. Each DTO's location is rewritten in
     * place with LocationUtils.removeLastData before it is shown.
     */
    private void initDistributeTree(TreeItem<LightdbInstanceDto> root) {
        String servers = GuiMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName());
        ClusterInsideDto clusterInsideDto = ServerUtils.getClusterInsideDtoFromJsonObject(JSONObject.parseObject(servers));
        if(CollectionUtils.isEmpty(clusterInsideDto.getServerInsideDtoList().get(0).getInstanceDtoList())) {
            return;
        }
        for(LightdbInstanceDto lightdbInstanceDto :
                clusterInsideDto.getServerInsideDtoList().get(0).getInstanceDtoList()){
            TreeItem<LightdbInstanceDto> treeItem = new TreeItem<>();
            lightdbInstanceDto.setLocation(LocationUtils.removeLastData(lightdbInstanceDto.getLocation()));
            treeItem.setValue(lightdbInstanceDto);
            root.getChildren().add(treeItem);
        }
    }

    /**
     * Depth-first removal. If target is a direct child of root, it is removed and this level
     * stops; otherwise each child's subtree is searched. A leaf returns at once, and a target not
     * in the tree leaves the tree unchanged.
     */
    private void deleteTreeNode(TreeItem<LightdbInstanceDto> root, TreeItem<LightdbInstanceDto> target) {
        List<TreeItem<LightdbInstanceDto>> children = root.getChildren();
        if(children.size() == 0) {
            return;
        }else if(children.contains(target)){
            children.remove(target);
            return;
        } else {
            for(TreeItem<LightdbInstanceDto> treeItem : children) {
                deleteTreeNode(treeItem, target);
            }
        }
    }

    /**
     * Scans only the direct children of currentItem, not deeper levels. Returns true on the first
     * exact, case-sensitive location match, and false for an item with no children.
     */
    private Boolean checkDirectoryRepetition(TreeItem<LightdbInstanceDto> currentItem, String path){
        for(TreeItem<LightdbInstanceDto> lightdbInstanceDtoTreeItem : currentItem.getChildren()) {
            LightdbInstanceDto lightdbInstanceDto = lightdbInstanceDtoTreeItem.getValue();
            if(path.equals(lightdbInstanceDto.getLocation())){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when name is "Coordinator Node" and currentItem already has a direct child
     * with that name, so a second coordinator cannot be added beside an existing one. Any other
     * name returns false without scanning.
     */
    private Boolean checkCnRepetition(TreeItem<LightdbInstanceDto> currentItem, String name){
        if("Coordinator Node".equals(name)){
            for (TreeItem<LightdbInstanceDto> lightdbInstanceDtoTreeItem : currentItem.getChildren()) {
                LightdbInstanceDto lightdbInstanceDto = lightdbInstanceDtoTreeItem.getValue();
                if ("Coordinator Node".equals(lightdbInstanceDto.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same direct-child scan as checkDirectoryRepetition, matching the port text exactly,
     * so "5432" and "05432" count as different ports.
     */
    private Boolean checkPortRepetition(TreeItem<LightdbInstanceDto> currentItem, String port){
        for(TreeItem<LightdbInstanceDto> lightdbInstanceDtoTreeItem : currentItem.getChildren()) {
            LightdbInstanceDto lightdbInstanceDto = lightdbInstanceDtoTreeItem.getValue();
            if(port.equals(lightdbInstanceDto.getPort())){
                return true;
            }
        }
        return false;
    }

}
