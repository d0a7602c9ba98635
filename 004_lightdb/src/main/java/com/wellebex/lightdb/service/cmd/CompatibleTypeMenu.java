/*
 * Asks the user for the database compatibility type and stores it under COMPATIBLE_TYPE in the
 * shared parameter map. preProcess reports whether a non-empty value is present.
 */
package com.wellebex.lightdb.service.cmd;

import com.wellebex.lightdb.enumeration.CompatibleTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;

import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;

public class CompatibleTypeMenu extends CmdMenu {

    public CompatibleTypeMenu(String installMessage, Integer order) {
        super(installMessage, order);
    }

    @Override
    public boolean preProcess() {
        String type = getParms().get(ConfigurationConstantEnum.COMPATIBLE_TYPE.getName());
        if (StringUtils.isEmpty(type)) {
            System.out.println("Compatible type can not be empty.");
            return false;
        }
        return true;
    }

    @Override
    public boolean execute() throws Exception {
        Scanner scanner = new Scanner(System.in);
        //如果用户输入错误，则让用户重新输入；
        while (scanner.hasNextLine()) {
            String type = scanner.nextLine();
            // Empty input selects the PostgreSQL-compatible default, the same as 1. Input is not
            // trimmed, so " 1" is rejected and the user is asked again.
            if (StringUtils.isEmpty(type)) {
                type = CompatibleTypeEnum.POSTGRESQL.getName().toString();
            } else if (type.equals("1")) {
                type = CompatibleTypeEnum.POSTGRESQL.getName().toString();
            } else if (type.equals("2")) {
                type = CompatibleTypeEnum.ORACLE.getName().toString();
            } else if (type.equals("3")) {
                type = CompatibleTypeEnum.MYSQL.getName().toString();
            } else {
                System.out.println("Please enter 1, 2 or 3:");
                continue;
            }
            getParms().put(ConfigurationConstantEnum.COMPATIBLE_TYPE.getName(), type);
            logger.info("数据库兼容项：" + getParms().get(ConfigurationConstantEnum.COMPATIBLE_TYPE.getName()));
            break;
        }
        return true;
    }

}
