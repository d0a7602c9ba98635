/*
 * Callback contract taking an instance type choice, location and port fields plus an error label,
 * returning Boolean.
 */
package com.wellebex.lightdb.handler;

import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

/**
 * 实例
 */
public interface InstanceHandler {

    Boolean process(ChoiceBox<String> instanceType, TextField location, TextField port, Label errorMsg);
}
