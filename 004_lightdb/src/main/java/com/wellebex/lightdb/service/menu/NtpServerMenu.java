/*
 * Wizard page for the NTP server address. Its check reads the page's text field, trims it, and
 * accepts it only as an IPv4 address or a domain. A valid value is stored in the shared parameter
 * map under the NTP server key; otherwise the page's text area shows an error and navigation is
 * blocked.
 */
package com.wellebex.lightdb.service.menu;

import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.util.IpAddressUtils;
import com.wellebex.lightdb.util.MenuUtils;

import javafx.scene.Node;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

import org.apache.commons.lang3.StringUtils;

/**
 * NTP服务器菜单页
 */
public class NtpServerMenu extends GuiMenu {

    public NtpServerMenu(BorderPane borderPane, Integer order) {
        super(MenuUtils.createLabel("Ntp server", false, "ntp-server.fxml", borderPane),
                "ntp-server.fxml", "Ntp server", false, order);
    }

    @Override
    public Boolean checkPageValidity(Pane pane) {
        TextField ntpText = null;
        TextArea errorInfoText = null;
        // Only direct children are scanned, and if several fields or text areas exist the last one
        // of each kind wins.
        for (Node node : pane.getChildren()) {
            if (node instanceof TextField) {
                ntpText = (TextField) node;
                continue;
            }
            if (node instanceof TextArea) {
                errorInfoText = (TextArea) node;
            }
        }

        if (StringUtils.isNotEmpty(ntpText.getText())) {
            ntpText.setText(ntpText.getText().trim());
        }

        if (!IpAddressUtils.verifyIpv4(ntpText.getText()) && !IpAddressUtils.verifyDomain(ntpText.getText())) {
            errorInfoText.setText("The IP address format is incorrect, such as 192.168.217.234 or www.domain.example!");
            errorInfoText.setVisible(true);
            return false;
        }

        // Stored only after validation passes, so later pages read an address already checked and
        // trimmed.
        getParms().put(ConfigurationConstantEnum.NTP_SERVER.getName(), ntpText.getText());

        return true;
    }
}
