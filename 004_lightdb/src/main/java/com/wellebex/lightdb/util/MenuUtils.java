/*
 * Builds and updates the clickable step menu of a JavaFX install wizard. Each label from
 * createLabel, when clicked, loads the matching scene into the frame's centre, marks its menu
 * entry selected and active, and disables the entries after it. The list-editing methods rebuild
 * MenuService's current menu list from its complete list by menu class, sort it by GuiMenu's
 * ordering, and then refresh the step counter label on the frame controller. Icons come from
 * classpath images under image/, with separate branch and plain variants for three states.
 */
package com.wellebex.lightdb.util;

import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.controller.FrameController;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.service.menu.MenuService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;

public class MenuUtils {

    private static final String IMAGE_PATH = "image/";
    private static final String DOT_BRANCH_NOT_YET = "dot-Branch-notyet@3x.png";
    private static final String DOT_BRANCH_IN_PROCESS = "dot-Branch-inprocess@3x.png";
    private static final String DOT_BRANCH_DONE = "dot-Branch-done@3x.png";
    private static final String DOT_NOT_YET = "dot-notyet@3x.png";
    private static final String DOT_IN_PROCESS = "dot-inprocess@3x.png";
    private static final String DOT_DONE = "dot-done@3x.png";

    // 以下文件不可以通过点击菜单直接跳转
    private static List<String> filterFiles = Arrays.asList("install.fxml", "finish.fxml", "summary.fxml");

    /**
     * Returns a 16x16-icon label that starts disabled, so it can't be clicked until other code
     * enables it. fileName is used both as the scene-map key and as the GuiMenu name that is
     * matched on click.
     */
    public static Label createLabel(String name, Boolean isBranch, String fileName, BorderPane borderPane) {
        ImageView imageView = new ImageView();
        setMenuIconImageView(imageView, getNotProcessStatus(isBranch));
        imageView.setFitHeight(16);
        imageView.setFitWidth(16);
        // 构建 Label 并设置基本属性
        Label label = new Label(name);
        label.setOnMouseClicked(event -> {
            try {
                if(filterFiles.contains(fileName)) {
                    return;
                }
                // Any exception in the handler is silently swallowed, so a failed load leaves the
                // menu state untouched.
                borderPane.setCenter(FxmlUtils.load(GuiApp.getScenesMap().get(fileName)).getParent());

                MenuService menuService = MenuService.newInstance();
                ObservableList<GuiMenu> menus = menuService.getCurrentMenus();
                // index ends one past the matched position; e.g. a match at the second of three
                // menus gives index 2. With no match it ends at menus.size(), so the last entry
                // gets the active styling.
                int index = 0;
                for (GuiMenu guiMenu : menus) {
                    index++;
                    if (guiMenu.getName().equals(fileName)) {
                        menuService.setSelectedMenu(guiMenu);
                        break;
                    }
                }

                // 设置当前菜单为激活状态
                for (int i = 0; i < menus.size(); i++) {
                    // Each entry is first reset to grey, then the active one is overwritten with
                    // blue. Entries before the active one keep their enabled state.
                    menus.get(i).getNode().setStyle("-fx-text-fill:#333333");
                    if (i == index - 1) {
                        menus.get(i).getNode().setStyle("-fx-text-fill:#4686F2");
                        // Only the clicked label's own icon switches to in-progress; the active
                        // menu node's icon is left alone.
                        setMenuIconImageView(imageView, getProcessingStatus(isBranch));
                    } else if (i > index - 1) {
                        // 设置当前菜单的后续菜单为禁止点击
                        menus.get(i).getNode().setDisable(true);
                        // With index 2 in a three-menu list, entry 2 is disabled and reset to the
                        // not-yet icon, so the user must move forward through the steps again.
                        setMenuIconImageView((Label) menus.get(i).getNode(), getNotProcessStatus(menus.get(i).getBranch()));
                    }
                }

                FrameController controller = (FrameController) GuiApp.getFrameController().getController();
                Button next = controller.getNext();
                // Re-enables the frame's Next button after a successful jump.
                next.setDisable(false);
            } catch (Exception ignore) {
            }
        });
        // 设置 Label 中的图标
        label.setGraphic(imageView);
        // 自定义单个 Label 的大小
        label.setPrefHeight(28);
        label.setPrefWidth(230);
        // 将每个 Label 都初始化成不可点击
        label.setDisable(true);
        return label;
    }

    /**
     * Keeps only the complete-list menus whose exact runtime class is listed, so subclasses don't
     * match. It clears and refills the current list in place instead of calling setCurrentMenus,
     * so listeners see a clear followed by an add.
     */
    public static void modifyMenus(java.util.List<Class> classes) {
        MenuService menuService = MenuService.newInstance();
        ObservableList<GuiMenu> menus = menuService.getCurrentMenus();
        java.util.List<GuiMenu> guiMenus = new ArrayList<>();
        for (GuiMenu guiMenu : menuService.getCompleteMenus()) {
            if (classes.contains(guiMenu.getClass())) {
                guiMenus.add(guiMenu);
            }
        }
        Collections.sort(guiMenus);
        menus.clear();
        menus.addAll(guiMenus);
        // The step text uses the 1-based position of the selected menu; if that menu is absent,
        // indexOf gives -1 and position 0 is shown.
        getLabel().setText(InstallInfoUtils.displayInstallInfo(menus.indexOf(menuService.getSelectedMenu()) + 1, menus.size()));
    }

    /**
     * 以 menuService.getCompleteMenus() 为基础移除，结果设为当前菜单
     */
    public static void removeMenus(java.util.List<Class> classes) {
        MenuService menuService = MenuService.newInstance();
        ObservableList<GuiMenu> completeMenus = menuService.getCompleteMenus();
        // Because this starts from the complete list, menus dropped by earlier calls reappear
        // unless they are named again here.
        ObservableList<GuiMenu> currentMenus = FXCollections.observableArrayList(completeMenus);
        currentMenus.removeIf(guiMenu -> classes.contains(guiMenu.getClass()));
        Collections.sort(currentMenus);
        menuService.setCurrentMenus(currentMenus);
        getLabel().setText(InstallInfoUtils.displayInstallInfo(currentMenus.indexOf(menuService.getSelectedMenu()) + 1, currentMenus.size()));
    }

    /**
     * 从 menuService.getCurrentMenus() 中移除
     */
    public static void removeFromCurrentMenus(List<Class> classes) {
        MenuService menuService = MenuService.newInstance();
        // Copies the current list, so earlier removals persist and only the named classes are
        // dropped in addition.
        ObservableList<GuiMenu> currentMenus = FXCollections.observableArrayList(menuService.getCurrentMenus());
        currentMenus.removeIf(guiMenu -> classes.contains(guiMenu.getClass()));
        Collections.sort(currentMenus);
        menuService.setCurrentMenus(currentMenus);
        getLabel().setText(InstallInfoUtils.displayInstallInfo(currentMenus.indexOf(menuService.getSelectedMenu()) + 1, currentMenus.size()));
    }

    public static void addToCurrentMenus(List<Class> classes) {
        MenuService menuService = MenuService.newInstance();
        ObservableList<GuiMenu> currentMenus = FXCollections.observableArrayList(menuService.getCurrentMenus());
        ObservableList<GuiMenu> completeMenus = menuService.getCompleteMenus();
        // Classes already present are skipped, so repeated or duplicate requests never add a
        // second entry of the same class.
        java.util.List<Class> existedClassList = new ArrayList<>();
        for (GuiMenu guiMenu : currentMenus) {
            existedClassList.add(guiMenu.getClass());
        }
        for (Class clazz : classes) {
            if (existedClassList.contains(clazz)) {
                continue;
            }
            // Adds the first complete-list menu of that class; a class missing from the complete
            // list is ignored.
            for (GuiMenu guiMenu : completeMenus) {
                if (guiMenu.getClass().equals(clazz)) {
                    currentMenus.add(guiMenu);
                    break;
                }
            }
        }
        Collections.sort(currentMenus);
        menuService.setCurrentMenus(currentMenus);
        getLabel().setText(InstallInfoUtils.displayInstallInfo(currentMenus.indexOf(menuService.getSelectedMenu()) + 1, currentMenus.size()));
    }

    public static void setNotProcessStatus(Label label, Boolean isBranch) {
        setMenuIconImageView(label, getNotProcessStatus(isBranch));
    }

    public static void setProcessingStatus(Label label, Boolean isBranch) {
        setMenuIconImageView(label, getProcessingStatus(isBranch));
    }

    public static void setProcessedStatus(Label label, Boolean isBranch) {
        setMenuIconImageView(label, getProcessedStatus(isBranch));
    }

    /**
     * Expects the label's graphic to be an ImageView, as createLabel sets it, and loads the icon
     * from the classpath under IMAGE_PATH.
     */
    private static void setMenuIconImageView(Label label, String icon) {
        ((ImageView) label.getGraphic()).setImage(new Image(MenuUtils.class.getClassLoader().getResource(IMAGE_PATH + icon).toString()));
    }

    private static void setMenuIconImageView(ImageView imageView, String icon) {
        imageView.setImage(new Image(MenuUtils.class.getClassLoader().getResource(IMAGE_PATH + icon).toString()));
    }

    /**
     * The three status helpers pick the branch variant when isBranch is true. A null Boolean would
     * fail on unboxing.
     */
    private static String getNotProcessStatus(Boolean isBranch) {
        return isBranch ? DOT_BRANCH_NOT_YET : DOT_NOT_YET;
    }

    private static String getProcessingStatus(Boolean isBranch) {
        return isBranch ? DOT_BRANCH_IN_PROCESS : DOT_IN_PROCESS;
    }

    private static String getProcessedStatus(Boolean isBranch) {
        return isBranch ? DOT_BRANCH_DONE : DOT_DONE;
    }

    /**
     * Returns the frame controller's step label, which every list-editing method updates with the
     * position and total.
     */
    private static Label getLabel() {
        FrameController controller = (FrameController) GuiApp.getFrameController().getController();
        return controller.getStep();
    }

    /**
     * 判断guiMenuClass是否存在guiMenuList中
     */
    private static Boolean guiMenuExisted(List<GuiMenu> guiMenuList, Class guiMenuClass) {
        for (GuiMenu guiMenu : guiMenuList) {
            if (guiMenuClass.equals(guiMenu.getClass())) {
                return true;
            }
        }
        return false;
    }
}
