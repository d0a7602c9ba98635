/*
 * Chooses the database workload type, OLTP or OLAP, and derives work_mem and maintenance_work_mem
 * from it in the shared parameter map. preProcess validates a type already in the map, while
 * execute reads 1, 2 or a blank line (OLTP) from standard input. Both paths hand the type to
 * modifyParameter, which writes the two memory values.
 */
package com.wellebex.lightdb.service.cmd;

import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.ProcessTypeEnum;
import com.wellebex.lightdb.util.MemUtils;

import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description：数据库业务类型菜单
 */
public class DatabaseProcessTypeMenu extends CmdMenu {
    public DatabaseProcessTypeMenu(String installMessage, Integer order) {
        super(installMessage, order);
    }

    @Override
    public boolean preProcess() {
        String type = getParms().get(ConfigurationConstantEnum.PROCESS_TYPE.getName());
        if (StringUtils.isEmpty(type)) {
            System.out.println("Process type can not be empty.");
            return false;
        }
        // Returns false for any type other than OLAP or OLTP, ignoring case.
        return modifyParameter(type);
    }

    @Override
    public boolean execute() throws Exception {
        Scanner scanner = new Scanner(System.in);
        while (scanner.hasNextLine()) {
            String type = scanner.nextLine();
            if (StringUtils.isEmpty(type)) {
                type = ProcessTypeEnum.OLTP.toString();
            } else if (type.equals("1")) {
                type = ProcessTypeEnum.OLTP.toString();
            } else if (type.equals("2")) {
                type = ProcessTypeEnum.OLAP.toString();
            } else {
                System.out.println("Please enter 1 or 2:");
                continue;
            }
            getParms().put(ConfigurationConstantEnum.PROCESS_TYPE.getName(), type);
            // The result is not checked because type here is one of the two enum names.
            modifyParameter(type);
            logger.info("数据库处理：" + getParms().get(ConfigurationConstantEnum.PROCESS_TYPE.getName()));
            break;
        }
        // Also returns true when input ends without a choice, leaving the map unchanged.
        return true;
    }

    private Boolean modifyParameter(String type) {
        if (type.equalsIgnoreCase(ProcessTypeEnum.OLAP.toString())) {
            long mem = MemUtils.getTotalMem();
            // OLAP sizes scale with total memory at 0.2% and 0.1%, truncated; for example 64000
            // gives 128 and 64, which are then formatted by MemUtils.formatMem.
            getParms().put(ConfigurationConstantEnum.WORK_MEM.getName(), MemUtils.formatMem((long)(mem * 0.002)));
            getParms().put(ConfigurationConstantEnum.MAINTENANCE_WORK_MEM.getName(), MemUtils.formatMem((long)(mem * 0.001)));
            return true;
        } else if (type.equalsIgnoreCase(ProcessTypeEnum.OLTP.toString())) {
            // OLTP uses fixed values regardless of machine size.
            getParms().put(ConfigurationConstantEnum.WORK_MEM.getName(), "4MB");
            getParms().put(ConfigurationConstantEnum.MAINTENANCE_WORK_MEM.getName(), "64MB");
            return true;
        } else {
            System.out.println("Database process Type error. Such as \"OLAP, OLTP\"!");
            return false;
        }
    }
}
