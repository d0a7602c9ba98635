/*
 * Runs the LVS options step of the installer. It sets the shared wizard buttons and restores the
 * earlier choice from the shared GuiMenu parameter map. It then switches between using and not
 * using LVS. Choosing LVS shows a tree table whose root row is named "LVS Node", fills it from the
 * JSON LVS server list stored in those parameters, and adds the LVS tip menu. Declining hides the
 * table and removes that menu. Each row's Add or Delete button opens a dialog: a new node is
 * checked against its siblings (one master, no repeated host IP) before it is inserted, and a
 * delete must be confirmed first.
 */
package com.wellebex.lightdb.controller;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.dto.LvsInstanceDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.LvsOptionEnum;
import com.wellebex.lightdb.enumeration.MessageIconEnum;
import com.wellebex.lightdb.enumeration.ServerTypeEnum;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.service.menu.LvsOptionsMenu;
import com.wellebex.lightdb.service.menu.LvsServiceTipMenu;
import com.wellebex.lightdb.service.menu.MenuService;
import com.wellebex.lightdb.util.IpAddressUtils;
import com.wellebex.lightdb.util.MenuUtils;
import com.wellebex.lightdb.util.MessageBoxUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.cell.TreeItemPropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LvsOptionController {
  private static Logger logger = LoggerFactory.getLogger(ConfigurationOptionController.class);

  @FXML private TextArea errorInfoText;

  @FXML private RadioButton installLvs;

  @FXML private ToggleGroup modeGroup;

  @FXML private RadioButton notInstallLvs;

  @FXML private TreeTableColumn<LvsInstanceDto, String> vipColumn;

  @FXML private TreeTableColumn<LvsInstanceDto, String> nameColumn;

  @FXML private TreeTableColumn<LvsInstanceDto, Object> operateColumn;

  @FXML private TreeTableColumn<LvsInstanceDto, String> portColumn;

  @FXML private TreeTableColumn<LvsInstanceDto, String> hostIpColumn;

  @FXML private TreeTableView<LvsInstanceDto> serverTable;
  /**
   * Row names decide which buttons a row gets, through ALLOW_ADD_TITLE and ALLOW_DEL_TITLE; the
   * root built in initTable carries this name.
   */
  public static final String LVS_NODE = "LVS Node";
  public static final String LVS_MASTER = "Master";
  public static final String LVS_BACKUP = "Backup";

  /**
   * Only rows named "LVS Node" get an Add button, so new nodes become children of such a row.
   */
  private static final List<String> ALLOW_ADD_TITLE = Arrays.asList(new String[] {LVS_NODE});
  /**
   * Rows named Master or Backup get a Delete button; rows with any other name, including the root,
   * get none.
   */
  private static final List<String> ALLOW_DEL_TITLE = Arrays.asList(new String[] {LVS_MASTER, LVS_BACKUP});

  /**
   * Static, so every instance of this controller shares it; it is passed to each new
   * LvsInstanceDto and then incremented, and leaving the page does not reset it.
   */
  private static int count = 1;
  /**
   * Addresses of this machine, used to mark a new node LOCAL or REMOTE; it stays unassigned if the
   * lookup in initialize fails.
   */
  private List<String> localAddressList;

  @FXML
  public void initialize() {
    // The wizard buttons belong to the shared frame controller; on this page Back and Next are
    // usable, Finish is shown disabled, and Install is hidden.
    FrameController controller = (FrameController) GuiApp.getFrameController().getController();
    Button install = controller.getInstall();
    Button next = controller.getNext();
    Button finish = controller.getFinish();
    Button back = controller.getBack();
    back.setVisible(true);
    back.setDisable(false);
    next.setVisible(true);
    next.setDisable(false);
    next.setText("Next >");
    finish.setVisible(true);
    finish.setDisable(true);
    install.setVisible(false);
    install.setDisable(true);

    MenuService menuService = MenuService.newInstance();
    // Both branches enable the entry, so the break is the only thing that limits the loop: entries
    // up to and including the LvsOptionsMenu entry are enabled, and entries after it keep their
    // current state.
    for (GuiMenu guiMenu : menuService.getCurrentMenus()) {
      if (guiMenu instanceof LvsOptionsMenu) {
        guiMenu.getNode().setDisable(false);
        break;
      } else {
        guiMenu.getNode().setDisable(false);
      }
    }

    if (logger.isInfoEnabled()) {
      logger.info("加载LVS选项页面...");
    }
    try {
      localAddressList = IpAddressUtils.getLocalAddressList();
    }catch (Exception e) {
      errorInfoText.setText("Failed to obtain the local IP address!");
      logger.error("获取本地ip地址失败");
    }
    String type = GuiMenu.getParms().get(ConfigurationConstantEnum.LVS_OPTIONS.getName());
    // On the first visit no option is stored, so the default is "not use", and LVS_SERVER is
    // seeded with an empty JSON array so that initLvsNodeTree later parses an empty list.
    if (StringUtils.isEmpty(type)) {
      type = LvsOptionEnum.NOT_USE_LVS_SERVER.toString();
      List<LvsInstanceDto> lvsInstanceDtoList = new ArrayList<>();
      GuiMenu.getParms()
          .put(ConfigurationConstantEnum.LVS_SERVER.getName(), JSON.toJSONString(lvsInstanceDtoList));
    }
    // Applies the stored choice. The USE branch reuses the click handler with a null event, which
    // the handler ignores. Any other stored value leaves the radio buttons as loaded.
    if (LvsOptionEnum.NOT_USE_LVS_SERVER.toString().equals(type)) {
      GuiMenu.getParms()
          .put(ConfigurationConstantEnum.LVS_OPTIONS.getName(), LvsOptionEnum.NOT_USE_LVS_SERVER.toString());
      notInstallLvs.setSelected(true);
      serverTable.setVisible(false);
    } else if (LvsOptionEnum.USE_LVS_SERVER.toString().equals(type)) {
      installLvsClicked(null);
    }
  }

  @FXML
  void installLvsClicked(MouseEvent event) {
    GuiMenu.getParms()
        .put(ConfigurationConstantEnum.LVS_OPTIONS.getName(), LvsOptionEnum.USE_LVS_SERVER.toString());
    installLvs.setSelected(true);
    serverTable.setVisible(true);
    // Registers the LVS tip menu in the current menus; notInstallLvsClicked removes it again.
    MenuUtils.addToCurrentMenus(List.of(LvsServiceTipMenu.class));
    // initTable builds a fresh root from the stored LVS_SERVER list each time, so rows added in
    // the table are replaced when the user switches away and back.
    initTable();
  }

  @FXML
  void notInstallLvsClicked(MouseEvent event) {
    GuiMenu.getParms()
        .put(ConfigurationConstantEnum.LVS_OPTIONS.getName(), LvsOptionEnum.NOT_USE_LVS_SERVER.toString());
    notInstallLvs.setSelected(true);
    serverTable.setVisible(false);
    MenuUtils.removeFromCurrentMenus(List.of(LvsServiceTipMenu.class));
  }

  /**
   * Maps each column to an LvsInstanceDto property by name, installs the button cell for the
   * operate column, and binds a newly built root to the table.
   */
  private void initTable() {
    nameColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("name"));
    vipColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("vip"));
    portColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("port"));
    hostIpColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("hostIp"));
    operateColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>("operate"));

    // Cells are reused for different rows, so updateItem rebuilds the buttons each time it runs.
    operateColumn.setCellFactory(
        column -> {
          TreeTableCell<LvsInstanceDto, Object> cell =
              new TreeTableCell<LvsInstanceDto, Object>() {
                @Override
                public void updateItem(Object item, boolean empty) {
                  super.updateItem(item, empty);
                  // Clearing text and graphic first means an emptied or reused cell shows nothing
                  // from the row it showed before.
                  setText(null);
                  setGraphic(null);
                  if (!empty) {
                    // The row's DTO is found through the tree item at this cell's index, and its
                    // name decides which buttons are added.
                    TreeItem treeItem = getTreeTableView().getTreeItem(getIndex());
                    LvsInstanceDto lvsInstanceDto = ((LvsInstanceDto) treeItem.getValue());
                    Button delBtn = new Button("Delete");
                    Button addBtn = new Button("Add");
                    HBox hBox = new HBox();
                    // 中心节点不允许删除、根据类型进行条件性展现增加
                    if (ALLOW_ADD_TITLE.contains(lvsInstanceDto.getName())) {
                      hBox.getChildren().add(addBtn);
                    }

                    // 中心节点不允许删除、根据类型进行条件性删除展现
                    if (ALLOW_DEL_TITLE.contains(lvsInstanceDto.getName())) {
                      hBox.getChildren().add(delBtn);
                    }

                    setGraphic(hBox);

                    delBtn.setOnMouseClicked(
                        event -> {
                          try {
                            // On confirmation, deleteTreeNode searches from the table root for the
                            // item at this cell's index as it stands at that moment.
                            MessageBoxUtils.show(
                                MessageIconEnum.WARIN,
                                () -> deleteTreeNode(getTreeTableView().getRoot(), getTreeTableView().getTreeItem(getIndex())), "Do you want to delete the " + lvsInstanceDto.getHostIp() + "?");
                          } catch (Exception e) {
                          }
                        });

                    addBtn.setOnMouseClicked(
                        event -> {
                          try {
                            // The callback gets the dialog's type choice, VIP, port and host IP
                            // fields, and its error label. It returns false with an error message
                            // to reject the input, or true once the child row has been added.
                            MessageBoxUtils.showLvsNodeServer(
                                (instanceType, vip, port, hostIp, errorinfo) -> {
                                  // master重复校验
                                  if (checkMasterRepetition(
                                      getTreeTableView().getRoot(), instanceType.getValue())) {
                                    errorinfo.setVisible(true);
                                    errorinfo.setText("There can be only one LVS master node!");
                                    return false;
                                  }

                                  // ip重复校验
                                  if (checkIpRepetition(getTreeTableView().getRoot(), hostIp.getText())) {
                                    errorinfo.setVisible(true);
                                    errorinfo.setText("Ip: " + hostIp.getText() + " is already existed!");
                                    return false;
                                  }
                                  ServerTypeEnum typeEnum = ServerTypeEnum.REMOTE;
                                  if (localAddressList.contains(hostIp.getText())) {
                                    typeEnum = ServerTypeEnum.LOCAL;
                                  }

                                  // The new DTO takes the current count value, and count then
                                  // moves up by one.
                                  TreeItem<LvsInstanceDto> newTreeItem =
                                      new TreeItem<>(
                                          new LvsInstanceDto(
                                              instanceType.getValue(),
                                              vip.getText(),
                                              port.getText(),
                                              hostIp.getText(),
                                              count++,
                                              false,
                                              typeEnum));
                                  newTreeItem.setExpanded(true);
                                  // The new row is added, expanded, under the row whose Add button
                                  // was clicked.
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

    TreeItem<LvsInstanceDto> root = new TreeItem<>(new LvsInstanceDto(LVS_NODE));
    root.setExpanded(true);
    initLvsNodeTree(root);
    // Calling bind again replaces the earlier binding, so each call to initTable swaps in the new
    // root; while the property is bound, the root cannot be set directly.
    serverTable.rootProperty().bind(new SimpleObjectProperty<>(root));
  }

  /**
   * Every stored DTO becomes a direct child of the root, so the stored list is loaded as one flat
   * level.
   */
  private void initLvsNodeTree(TreeItem<LvsInstanceDto> root) {
    String servers = GuiMenu.getParms().get(ConfigurationConstantEnum.LVS_SERVER.getName());
    List<LvsInstanceDto> lvsInstanceDtoList = JSON.parseArray(servers, LvsInstanceDto.class);
    // isEmpty also treats a null parse result as empty, for example when no list text is stored.
    if (CollectionUtils.isEmpty(lvsInstanceDtoList)) {
      // 不存在实例
      return;
    }

    for (LvsInstanceDto lvsInstanceDto : lvsInstanceDtoList) {
      TreeItem<LvsInstanceDto> treeItem = new TreeItem<>();
      treeItem.setValue(lvsInstanceDto);
      root.getChildren().add(treeItem);
    }
  }

  /**
   * 删除树种的某个节点
   *
   * @param root 根节点
   * @param target 目标元素
   */
  private void deleteTreeNode(
      TreeItem<LvsInstanceDto> root, TreeItem<LvsInstanceDto> target) {
    // Depth-first search. At each level it first checks that level's own child list. If the target
    // is there, it is removed and the search returns without iterating that list, so it never
    // removes from a list that a caller is looping over. Example: for root → [Master, Backup],
    // deleting Backup removes it at the root level straight away.
    List<TreeItem<LvsInstanceDto>> children = root.getChildren();
    if (children.size() == 0) {
      return;
    }

    if (children.contains(target)) {
      children.remove(target);
      return;
    }

    for (TreeItem<LvsInstanceDto> treeItem : children) {
      deleteTreeNode(treeItem, target);
    }
  }

  /**
   * ip重复校验
   */
  private Boolean checkIpRepetition(
      TreeItem<LvsInstanceDto> currentItem, String ip) {
    for (TreeItem<LvsInstanceDto> lvsInstanceDtoTreeItem : currentItem.getChildren()) {
      LvsInstanceDto lvsInstanceDto = lvsInstanceDtoTreeItem.getValue();
      if (ip.equals(lvsInstanceDto.getHostIp())) {
        return true;
      }
    }
    return false;
  }

  /**
   * 校验是否之前是否拥有master
   */
  private Boolean checkMasterRepetition(TreeItem<LvsInstanceDto> currentItem, String name) {
    // Children are scanned only when the new node is a Master, so this check never rejects a
    // Backup; any number of Backups pass it.
    if (LVS_MASTER.equals(name)) {
      for (TreeItem<LvsInstanceDto> lvsInstanceDtoTreeItem : currentItem.getChildren()) {
        LvsInstanceDto lvsInstanceDto = lvsInstanceDtoTreeItem.getValue();
        if (LVS_MASTER.equals(lvsInstanceDto.getName())) {
          return true;
        }
      }
    }
    return false;
  }
}
