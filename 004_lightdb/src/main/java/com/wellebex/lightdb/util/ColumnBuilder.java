/*
 * Builds JavaFX table and tree-table columns whose cell values come from a named property of each
 * row item. Each column gets a preferred width and an optional custom cell factory. The shorter
 * overloads fill the missing title, field or factory with null and delegate to the four-argument
 * forms.
 */
package com.wellebex.lightdb.util;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TreeItemPropertyValueFactory;
import javafx.util.Callback;

/**
 * <p>ColumnBuilder: 列数据构建器</p>
 **/
public class ColumnBuilder {
    public static <S, T> TreeTableColumn<S, T> createTreeTableColumn(String title, String field, Integer width, Callback cellFactory) {
        TreeTableColumn<S, T> treeTableColumn = new TreeTableColumn<>(title);
        // TreeItemPropertyValueFactory reads the property from the value held inside each
        // TreeItem, unlike the PropertyValueFactory used for flat tables.
        treeTableColumn.setCellValueFactory(new TreeItemPropertyValueFactory(field));
        // width is an Integer that is unboxed here, so a null width throws NullPointerException.
        treeTableColumn.setPrefWidth(width);
        // A null cellFactory keeps JavaFX's default cell, which shows the value as text.
        if (cellFactory != null) {
            treeTableColumn.setCellFactory(cellFactory);
        }
        return treeTableColumn;
    }

    public static <S, T> TreeTableColumn<S, T> createTreeTableColumn(String title, String field, Integer width) {
        return createTreeTableColumn(title, field, width, null);
    }

    public static <S, T> TreeTableColumn<S, T> createTreeTableColumn(String field, Integer width) {
        return createTreeTableColumn(null, field, width);
    }

    public static <S, T> TableColumn<S, T> createTableColumn(String title, String field, Integer width, Callback cellFactory) {
        TableColumn<S, T> column = new TableColumn<>(title);
        column.setCellValueFactory(new PropertyValueFactory(field));
        column.setPrefWidth(width);
        if (cellFactory != null) {
            column.setCellFactory(cellFactory);
        }
        return column;
    }

    public static <S, T> TableColumn<S, T> createTableColumn(String title, String field, Integer width) {
        return createTableColumn(title, field, width, null);
    }

    public static <S, T> TableColumn<S, T> createTableColumn(String field, Integer width) {
        return createTableColumn(null, field, width, null);
    }

    public static <S, T> TableColumn<S, T> createTableColumn(Integer width) {
        return createTableColumn(null, null, width, null);
    }
}
