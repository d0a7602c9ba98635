package com.wellebex.lightdb.handler;

import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

public interface LvsNodeHandler {

    /**
     * Returns whether the LVS address-range input is accepted; errorMsg receives any failure text.
     */
    Boolean process(ChoiceBox<String> protocolTypeBox, TextField startIpField, TextField endIpField, TextField netmaskField, Label errorMsg);
}
