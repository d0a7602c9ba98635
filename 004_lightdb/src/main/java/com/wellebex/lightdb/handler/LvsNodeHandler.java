package com.wellebex.lightdb.handler;

import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

public interface LvsNodeHandler {

    /**
     * Returns whether the LVS node input is accepted; errorMsg receives any failure text.
     */
    Boolean process(ChoiceBox<String> instanceType, TextField vip, TextField port, TextField hostIp, Label errorMsg);
}
