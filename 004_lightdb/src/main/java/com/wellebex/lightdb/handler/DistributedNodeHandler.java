/*
 * Callback contract taking a node type choice, vip, location and port fields plus an error label,
 * returning Boolean.
 */
package com.wellebex.lightdb.handler;

import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

public interface DistributedNodeHandler {

    Boolean process(ChoiceBox<String> nodeType, TextField vip, TextField location, TextField port, Label errorMsg);
}
