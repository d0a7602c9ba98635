/*
 * Lets the user confirm or replace the NTP server address, and only when the stored install mode
 * is HIGH_AVAILABLE. The current NTP_SERVER value is shown as the default. It is overwritten only
 * by an entry that validates as a domain name or an IPv4 address.
 */
package com.wellebex.lightdb.service.cmd;

import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.util.IpAddressUtils;

import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;

/**
 * 配置ntp服务器地址
 */
public class NtpServerMenu extends CmdMenu{
    public NtpServerMenu(String installMessage, Integer order) {
        super(installMessage, order);
    }

    @Override
    public boolean preProcess() {
        String installMode = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        return InstallModeEnum.HIGH_AVAILABLE.toString().equals(installMode);
    }

    @Override
    public boolean execute() throws Exception {
        String ntpIp = CommonMenu.getParms().get(ConfigurationConstantEnum.NTP_SERVER.getName());
        System.out.println("Enter the ip address or domain name of the ntp server, Allowed to change.(Default ntp ip:" + ntpIp+")");
        Scanner scanner = new Scanner(System.in);
        while (scanner.hasNextLine()) {
            String ip = scanner.nextLine();
            // Empty input reuses the stored default, which is validated like typed input, so an
            // invalid default keeps re-prompting. If input ends, NTP_SERVER is left as it was.
            if (StringUtils.isEmpty(ip)) {
                ip = ntpIp;
            }else {
                ip = ip.trim();
            }
            if (!(IpAddressUtils.verifyDomain(ip) || IpAddressUtils.verifyIpv4(ip))) {
                System.out.println("The IP address format is incorrect, such as 192.168.217.234 or www.sample-domain.example!");
                continue;
            } else {
                CommonMenu.getParms().put(ConfigurationConstantEnum.NTP_SERVER.getName(),ip);
                break;
            }
        }
        return true;
    }
}
