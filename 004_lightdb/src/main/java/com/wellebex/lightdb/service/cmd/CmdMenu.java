/*
 * Base for one step of the command-line installer: each step carries its prompt text and an order
 * value handed to CommonMenu, and must implement preProcess and execute.
 */
package com.wellebex.lightdb.service.cmd;

import com.wellebex.lightdb.service.menu.CommonMenu;

public abstract class CmdMenu extends CommonMenu {
    private String installMessage;

    public abstract boolean preProcess();

    public abstract boolean execute() throws Exception;

    public CmdMenu() {

    }

    public CmdMenu(String installMessage, Integer order) {
        super(order);
        this.installMessage = installMessage;
    }

    public String getInstallMessage() {
        return installMessage;
    }

    public void setInstallMessage(String installMessage) {
        this.installMessage = installMessage;
    }

}
