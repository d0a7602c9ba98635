/*
 * Sets the database's initial password, either by checking a value already in the parameter map or
 * by asking for it twice on the terminal. execute reads a password until it has the required
 * format, then asks for confirmation up to three times. A match stores the first entry under
 * PASSWORD and returns, while three mismatches restart from the first prompt.
 */
package com.wellebex.lightdb.service.cmd;

import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.util.PasswordUtils;

import java.io.Console;
import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description：数据库初始密码配置菜单项
 */
public class DatabasePasswordMenu extends CmdMenu {

    public DatabasePasswordMenu(String installMessage, Integer order) {
        super(installMessage, order);
    }

    @Override
    public boolean preProcess() {
        String password = getParms().get(ConfigurationConstantEnum.PASSWORD.getName());
        if (StringUtils.isEmpty(password)) {
            System.out.println("Password can not be empty!");
            return false;
        }
        if (!PasswordUtils.checkPasswordFormat(password)) {
            System.out.println("Password format is incorrect. "
                    + "The password must contains one letter and one number, special character is optional. "
                    + " The length is between 6 and 16");
            return false;
        }
        return true;
    }

    @Override
    public boolean execute() throws Exception {
        // Counts confirmation mismatches only; empty or badly formatted confirmations do not raise
        // it.
        int tryConfirmCount = 0;
        while (true) {
            if (tryConfirmCount < 3) {
                System.out.println("Please enter original password:");
            } else {
                // Reaching this branch means the previous round used all three attempts, and
                // resetting the count lets the next round's confirm loop run again.
                tryConfirmCount = 0;
                System.out.println("The original password and confirm password are different three times!"
                        + " Please reenter original password:");
            }
            // System.console() returns null when there is no interactive terminal; the password
            // is then read as a line from standard input.
            Console console = System.console();
            // When no console is present, a fresh Scanner on System.in is built in each outer
            // round.
            Scanner scanner = console == null ? new Scanner(System.in) : null;
            String originalPassword = null;
            // Repeats until a non-empty, correctly formatted password is read; with a Scanner, end
            // of input makes nextLine throw NoSuchElementException.
            while (true) {
                originalPassword = console != null ? String.valueOf(console.readPassword()) : scanner.nextLine();
                if (StringUtils.isEmpty(originalPassword)) {
                    System.out.println("Password must not be null!");
                    continue;
                } else if (PasswordUtils.checkPasswordFormat(originalPassword)) {
                    break;
                } else {
                    System.out.println("Password format is incorrect. "
                            + "The password must contains one letter and one number, special character is optional. "
                            + " The length is between 6 and 16");
                }
            }
            System.out.println("Please enter confirm password:");
            // Logged once the first password is accepted, before confirmation starts.
            logger.info("初始密码配置完成");
            String confirmPassword = null;
            // Only the mismatch branch raises the counter, so this loop ends after exactly three
            // mismatches.
            while (tryConfirmCount < 3) {
                confirmPassword = console != null ? String.valueOf(console.readPassword()) : scanner.nextLine();
                if (StringUtils.isEmpty(confirmPassword)) {
                    System.out.println("Confirm Password must not be null!");
                    continue;
                } else if (!PasswordUtils.checkPasswordFormat(confirmPassword)) {
                    System.out.println("Confirm Password format is incorrect. "
                            + "The password must contains one letter and one number, special character is optional. "
                            + " The length is between 6 and 16");
                } else if(PasswordUtils.checkConfirmPassword(originalPassword, confirmPassword)) {
                    // The first entry, not the confirmation, is what gets stored.
                    logger.info("确认密码配置完成");
                    getParms().put(ConfigurationConstantEnum.PASSWORD.getName(), originalPassword);
                    return true;
                } else if (++tryConfirmCount == 1) {
                    System.out.println("The original password and confirm password are different one times. "
                            + "Please try again!");
                } else if (tryConfirmCount == 2) {
                    System.out.println("The original password and confirm password are different two times. "
                            + "Please try again!");
                }
            }
        }
    }
}
