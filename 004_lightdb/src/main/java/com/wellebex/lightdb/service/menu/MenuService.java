/*
 * Singleton that drives the installer's page navigation: it keeps the full set of menus, the
 * ordered menus the user steps through, and the menu now selected. The next, back and go-to
 * methods each restyle the navigation labels, update the step counter and page title labels, and
 * load the chosen menu's FXML page into the border pane's center. All of them dereference
 * selectedMenu first, so setSelectedMenu must be called with a menu before any navigation. When a
 * step fails, the previous menu is restored, its page is reloaded and an error box is shown.
 */
package com.wellebex.lightdb.service.menu;

import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.enumeration.MessageIconEnum;
import com.wellebex.lightdb.util.FxmlUtils;
import com.wellebex.lightdb.util.InstallInfoUtils;
import com.wellebex.lightdb.util.MenuUtils;
import com.wellebex.lightdb.util.MessageBoxUtils;

import java.io.IOException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 菜单管理服务
 */
public class MenuService {
    private static final Logger logger = LoggerFactory.getLogger(MenuService.class);

    /**
     * Every known menu; gotoSpecificMenu and getSpecificMenu search this list by runtime class, so
     * a menu absent from currentMenus can still be reached here.
     */
    private ObservableList<GuiMenu> completeMenus = FXCollections.observableArrayList();

    /**
     * Ordered menus that next and back step through; a menu's position here plus one, together
     * with the list size, feeds the step counter label.
     */
    private ObservableList<GuiMenu> currentMenus = FXCollections.observableArrayList();

    private GuiMenu selectedMenu;

    private MenuService() {
    }

    /**
     * Created eagerly when the class loads, and newInstance hands out this same object on every
     * call.
     */
    private static MenuService menuService = new MenuService();

    public static MenuService newInstance() {
        return menuService;
    }

    /**
     * 跳转到下一页
     */
    public synchronized void getNextMenu(BorderPane mainBorderPane, Label middleLabel, Label topTableTitleLabel) {
        // The current label is reset to the normal color and marked processed before validation,
        // so an early return leaves it looking processed while it stays selected.
        selectedMenu.getNode().setStyle("-fx-text-fill:#333333");
        MenuUtils.setProcessedStatus((Label) selectedMenu.getNode(), selectedMenu.getBranch());
        // 菜单跳转出错恢复用
        GuiMenu recoverMenu = selectedMenu;
        GuiMenu nextMenu = null;
        int index = 0;
        try {
            // 校验页面是否合法
            Boolean validation = (selectedMenu.checkPageValidity((Pane) mainBorderPane.getCenter()));
            if (!validation) {
                return;
            }
            // Example: with 5 menus and the selection at position 4, index becomes 5, which is not
            // below the size, so the last page has no next step.
            index = currentMenus.indexOf(selectedMenu);
            index++;
            if (index >= currentMenus.size()) {
                return;
            }

            // Both names are set so the catch block can still reach the new menu (to disable it)
            // after selectedMenu is rolled back to recoverMenu.
            nextMenu = selectedMenu = currentMenus.get(index);
            // 引导页或者非引导页的菜单跳转
            MenuUtils.setProcessingStatus((Label) nextMenu.getNode(), nextMenu.getBranch());
            nextMenu.getNode().setStyle("-fx-text-fill:#4686F2");
            // The reached menu's label is enabled, while getBackMenu disables the label it leaves,
            // so enabled labels follow the pages reached.
            nextMenu.getNode().setDisable(false);

            // Example: moving to position 2 of 5 menus calls displayInstallInfo(3, 5).
            middleLabel.setText(InstallInfoUtils.displayInstallInfo(index + 1, currentMenus.size()));
            topTableTitleLabel.setText(nextMenu.getTitle());
            // The page is found by the menu's name in GuiApp's scene map, loaded through
            // FxmlUtils, and its parent node becomes the new center.
            mainBorderPane.centerProperty()
                    .setValue(FxmlUtils.load(GuiApp.getScenesMap().get(selectedMenu.getName())).getParent());
        } catch (Exception e) {
            // Reached on any failure after the first restyle, for example a failed FXML load;
            // selectedMenu may already point at the next menu here.
            logger.error(recoverMenu.getName() + "跳转到" + selectedMenu.getName() + "失败!", e);
            try {
                selectedMenu.getNode().setStyle("-fx-text-fill:#333333");
                MenuUtils.setNotProcessStatus((Label) selectedMenu.getNode(), selectedMenu.getBranch());
                // 菜单跳转出错恢复,恢复原菜单跳转
                recoverMenu.getNode().setStyle("-fx-text-fill:#4686F2");
                MenuUtils.setProcessingStatus((Label) recoverMenu.getNode(),
                        recoverMenu.getBranch());
                selectedMenu = recoverMenu;
                index--;
                middleLabel.setText(InstallInfoUtils.displayInstallInfo(index + 1, currentMenus.size()));
                if (nextMenu != null) {
                    nextMenu.getNode().setDisable(true);
                }
                // Reloads the original page so the center matches the restored selection.
                mainBorderPane.centerProperty()
                        .setValue(FxmlUtils.load(GuiApp.getScenesMap().get(selectedMenu.getName())).getParent());
                MessageBoxUtils.show(MessageIconEnum.ERROR, null, "Failed to jump to the next menu!");
            } catch (IOException ie) {
                // A failure while reloading the old page or showing the error box is only logged;
                // navigation state is left as restored so far.
                logger.error("跳转页面弹框加载失败", e);
            }
        }
    }

    /**
     * 跳转到上一页
     *
     * @param mainBorderPane the main border pane
     */
    public synchronized void getBackMenu(BorderPane mainBorderPane, Label middleLabel, Label topTableTitleLabel) {
        selectedMenu.getNode().setStyle("-fx-text-fill:#333333");
        // Going back marks the page being left as not processed rather than processed.
        MenuUtils.setNotProcessStatus((Label) selectedMenu.getNode(), selectedMenu.getBranch());
        GuiMenu recoverMenu = selectedMenu;
        // 菜单跳转出错恢复用
        GuiMenu backMenu = null;
        int index = 0;
        try {
            index = currentMenus.indexOf(selectedMenu);
            // The first menu's label is never disabled by going back.
            if (index > 0) {
                selectedMenu.getNode().setDisable(true);
            }

            // Example: at position 0, index becomes -1 and the method returns with the first menu
            // still selected.
            index--;
            if (index < 0) {
                return;
            }

            backMenu = selectedMenu = currentMenus.get(index);
            backMenu.getNode().setStyle("-fx-text-fill:#4686F2");
            MenuUtils.setProcessingStatus((Label) backMenu.getNode(), backMenu.getBranch());
            middleLabel.setText(InstallInfoUtils.displayInstallInfo(index + 1, currentMenus.size()));
            topTableTitleLabel.setText(backMenu.getTitle());
            mainBorderPane.centerProperty()
                    .setValue(FxmlUtils.load(GuiApp.getScenesMap().get(selectedMenu.getName())).getParent());
        } catch (Exception e) {
            logger.error(recoverMenu.getName() + "跳转到" + selectedMenu.getName() + "失败!", e);
            try {
                selectedMenu.getNode().setStyle("-fx-text-fill:#333333");
                MenuUtils.setProcessedStatus((Label) selectedMenu.getNode(), selectedMenu.getBranch());
                // 菜单跳转出错恢复,恢复原菜单跳转
                recoverMenu.getNode().setStyle("-fx-text-fill:#4686F2");
                MenuUtils.setProcessingStatus((Label) recoverMenu.getNode(),
                        recoverMenu.getBranch());
                selectedMenu = recoverMenu;
                index--;
                middleLabel.setText(InstallInfoUtils.displayInstallInfo(index + 1, currentMenus.size()));
                if (backMenu != null) {
                    backMenu.getNode().setDisable(false);
                }
                MessageBoxUtils.show(MessageIconEnum.ERROR, null, "Failed to jump to the back menu!");
                mainBorderPane.centerProperty()
                        .setValue(FxmlUtils.load(GuiApp.getScenesMap().get(selectedMenu.getName())).getParent());
            } catch (IOException ie) {
                logger.error("跳转页面弹框加载失败", e);
            }
        }
    }

    /**
     * 根据类名定位菜单
     */
    public synchronized void gotoSpecificMenu(BorderPane mainBorderPane, Class c, Label middleLabel,
                                              Label topTableTitleLabel) {
        selectedMenu.getNode().setStyle("-fx-text-fill:#333333");
        MenuUtils.setProcessedStatus((Label) selectedMenu.getNode(), selectedMenu.getBranch());
        GuiMenu recoverMenu = selectedMenu;
        try {
            // Matches on the exact runtime class name; if no menu matches, selectedMenu stays the
            // same and the finally block simply re-shows the current page.
            for (GuiMenu guiMenu : completeMenus) {
                if (guiMenu.getClass().getName().equals(c.getName())) {
                    selectedMenu = guiMenu;
                    break;
                }
            }
        } catch (Exception e) {
            logger.error("跳转到指定页面失败！", e);
            selectedMenu = recoverMenu;
        } finally {
            try {
                // If the selected menu is not in currentMenus, indexOf gives -1 and the counter
                // receives position 0.
                middleLabel.setText(InstallInfoUtils.displayInstallInfo(currentMenus.indexOf(selectedMenu) + 1, currentMenus.size()));
                selectedMenu.getNode().setStyle("-fx-text-fill:#4686F2");
                MenuUtils.setProcessingStatus((Label) selectedMenu.getNode(), selectedMenu.getBranch());
                topTableTitleLabel.setText(selectedMenu.getTitle());
                mainBorderPane.centerProperty()
                        .setValue(FxmlUtils.load(GuiApp.getScenesMap().get(selectedMenu.getName())).getParent());
            } catch (IOException e) {
                logger.error("恢复到页面" + recoverMenu.getName() + "失败!", e);
            }
        }
    }

    /**
     * Returns the first menu in completeMenus whose class name equals that of c, or null when none
     * matches.
     */
    public synchronized GuiMenu getSpecificMenu(Class c) {
        for (GuiMenu guiMenu : completeMenus) {
            if (guiMenu.getClass().getName().equals(c.getName())) {
                return guiMenu;
            }
        }
        return null;
    }

    public ObservableList<GuiMenu> getCompleteMenus() {
        return completeMenus;
    }

    public void setCompleteMenus(ObservableList<GuiMenu> completeMenus) {
        // Clears and refills the same list object instead of replacing the field, so holders of
        // the list returned by the getter see the new contents.
        this.completeMenus.clear();
        this.completeMenus.addAll(completeMenus);
    }

    public ObservableList<GuiMenu> getCurrentMenus() {
        return currentMenus;
    }

    public void setCurrentMenus(ObservableList<GuiMenu> currentMenus) {
        this.currentMenus.clear();
        this.currentMenus.addAll(currentMenus);
    }

    /**
     * Shares the instance lock with the navigation methods, so reads and writes of the selection
     * do not interleave with a step in progress.
     */
    public synchronized GuiMenu getSelectedMenu() {
        return selectedMenu;
    }

    public synchronized void setSelectedMenu(GuiMenu selectedMenu) {
        this.selectedMenu = selectedMenu;
    }

}
