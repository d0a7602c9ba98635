/*
 * Abstract base for one page of a step-by-step setup window. Each instance holds the Label shown
 * in the menu, the fxml file name of its page, a display title and a branch flag, and passes a
 * display order up to CommonMenu. Subclasses implement checkPageValidity, which inspects the
 * page's controls and returns whether its input is accepted.
 */
package com.wellebex.lightdb.service.menu;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

public abstract class GuiMenu extends CommonMenu {
    private javafx.scene.control.Label node;

    /**
     * 页面具体内容进行渲染 fxml文件
     */
    private String name;

    /**
     * 显示的文字
     */
    private String title;

    /**
     * This stays null unless the five-argument constructor or setBranch sets it; the two- and
     * three-argument constructors also leave title unset.
     */
    private Boolean isBranch;

    public GuiMenu() {
    }

    public GuiMenu(Label node, String name) {
        this.node = node;
        this.name = name;
    }

    public GuiMenu(Label node, String name,Integer order) {
        this.node = node;
        this.name = name;
        super.setOrder(order);
    }

    public GuiMenu(Label node, String name, String title, Boolean isBranch,Integer order) {
        this.node = node;
        this.name = name;
        this.title = title;
        this.isBranch = isBranch;
        super.setOrder(order);
    }

    public abstract Boolean checkPageValidity(Pane rightContent);

    /**
     * Returns the stored Label through the wider Node type.
     */
    public Node getNode() {
        return node;
    }

    public void setNode(Label node) {
        this.node = node;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getBranch() {
        return isBranch;
    }

    public void setBranch(Boolean branch) {
        isBranch = branch;
    }
}
