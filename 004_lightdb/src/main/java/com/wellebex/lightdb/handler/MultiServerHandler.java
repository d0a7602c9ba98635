package com.wellebex.lightdb.handler;

import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

/**
 * 目的服务器
 */
public interface MultiServerHandler {

    /**
     * Returns whether the server input is accepted; errorMsg receives any failure text.
     */
    Boolean process(ChoiceBox<String> instanceType, TextField ip, TextField port, Label errorMsg);
}
