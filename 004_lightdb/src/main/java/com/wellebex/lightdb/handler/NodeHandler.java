package com.wellebex.lightdb.handler;

import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

/**
 * 目的服务器DiskDrive
 */
public interface NodeHandler {

    /**
     * Returns whether the node input is accepted; errorMsg receives any failure text.
     */
    Boolean process(ChoiceBox<String> nodeType, TextField vip, Label errorMsg);
}
