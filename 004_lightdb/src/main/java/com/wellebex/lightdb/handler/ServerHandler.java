/*
 * Callback contract receiving the ip field, role, status and failover choices and a prompt label,
 * returning Boolean.
 */
package com.wellebex.lightdb.handler;

import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

/**
 * 目的服务器连接界面
 */
public interface ServerHandler {

    Boolean process(TextField ip, ChoiceBox<String> role, ChoiceBox<String> status, ChoiceBox<String> failover, Label promptLabel);
}
