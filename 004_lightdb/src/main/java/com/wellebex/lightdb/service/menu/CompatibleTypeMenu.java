/*
 * Wizard page for choosing the compatibility mode. It finds three radio buttons and the error text
 * area among the pane's direct children by id. It records the chosen mode in the shared parameter
 * map under the compatible-type key. It then shows or hides the error text depending on whether
 * any button was selected.
 */
package com.wellebex.lightdb.service.menu;

import com.wellebex.lightdb.enumeration.CompatibleTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.util.MenuUtils;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

/**
 * @description 兼容类型菜单
 */
public class CompatibleTypeMenu extends GuiMenu {
    
    /**
     * 兼容类型菜单
     * 
     * @param borderPane 主窗体
     * @param order 页面顺序
     */
    public CompatibleTypeMenu(final BorderPane borderPane, final Integer order) {
        super(MenuUtils.createLabel("Compatible Type", false, "compatible-type.fxml", borderPane),
              "compatible-type.fxml", "Select Compatible Type", false, order);
    }
    
    @Override
    public Boolean checkPageValidity(final Pane pane) {
        // 标识是否已选择兼容类型
        Boolean validation = false;
        // 错误提示
        TextArea errorInfo = null;
        // 缺省选项
        RadioButton offRadio = null;
        // Oracle兼容选项
        RadioButton oracleRadio = null;
        // Mysql兼容选项
        RadioButton mysqlRadio = null;
        final ObservableList<Node> children = pane.getChildren();
        // Only direct children are searched, so these controls must sit at the top level of the
        // pane; a missing control leaves its variable null and the checks below throw.
        for (final Node node : children) {
            if (node instanceof RadioButton && "offRadio".equals(node.getId())) {
                offRadio = (RadioButton) node;
            } else if (node instanceof RadioButton && "oracleRadio".equals(node.getId())) {
                oracleRadio = (RadioButton) node;
            } else if (node instanceof RadioButton && "mysqlRadio".equals(node.getId())) {
                mysqlRadio = (RadioButton) node;
            } else if (node instanceof TextArea) {
                errorInfo = (TextArea) node;
            }
        }
        // The three checks are independent, so if more than one button were selected, the last one
        // checked (MySQL) would overwrite the stored value; this method does not enforce that only
        // one is selected.
        if (offRadio.isSelected()) {
            validation = true;
            getParms().put(ConfigurationConstantEnum.COMPATIBLE_TYPE.getName(),
                           CompatibleTypeEnum.POSTGRESQL.getName().toString());
        }
        if (oracleRadio.isSelected()) {
            validation = true;
            getParms().put(ConfigurationConstantEnum.COMPATIBLE_TYPE.getName(),
                           CompatibleTypeEnum.ORACLE.getName().toString());
        }
        if (mysqlRadio.isSelected()) {
            validation = true;
            getParms().put(ConfigurationConstantEnum.COMPATIBLE_TYPE.getName(),
                           CompatibleTypeEnum.MYSQL.getName().toString());
        }
        // When nothing is selected, no compatible type is written and any value stored earlier
        // stays in the map.
        if (!validation) {
            errorInfo.setText("Should select one kind of compatible types!");
            errorInfo.setVisible(true);
        } else {
            errorInfo.clear();
            errorInfo.setVisible(false);
        }
        return validation;
    }
}
