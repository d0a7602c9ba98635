/*
 * Answers address questions for the installer: which addresses this host has, which configured
 * servers are not on this host, whether a string is an IPv4 address, an IPv4/prefix network or a
 * domain name, and whether two servers share a subnet. Local addresses come from NetworkInterface
 * enumeration. They are either flattened into one list, for the non-local filters, or grouped by
 * interface display name. The grouped form feeds the lookups that skip the interface named "lo"
 * and keep only non-loopback IPv4 strings. getEmAddress chooses between a local lookup and the
 * configured primary server, depending on the install mode in the GuiMenu parameters.
 */
package com.wellebex.lightdb.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.enumeration.ServerRoleEnum;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class IpAddressUtils {
    /**
     * Exact strings that verifyIpv4 rejects even when they match the IPv4 pattern; other 127.x
     * addresses are not in this list.
     */
    private static List<String> loopback = Arrays.asList("127.0.0.1", "localhost");
    private static final Pattern IPV4_PATTERN = Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
    private static final Pattern IPV4_NET_PATTERN = Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}\\/([0-9]|[1-2][0-9]|3[0-2])$");
    /**
     * Anchored, so find() accepts only a string that is wholly a dotted label sequence.
     */
    private static final Pattern DOMAIN_PATTERN = Pattern.compile("^[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+\\.?$");

    /**
     * 获取 服务集合中非本机服务的IP列表
     *
     * @param insideDtoList
     * @return
     */
    public static String getNonlocalAddressList(List<ServerInsideDto> insideDtoList) {

        List<String> unlocalAddr = new ArrayList<>();
        List<String> localAddr = null;
        // Server addresses are compared as exact strings with the interface address strings, so a
        // server given as a hostname counts as non-local. If enumeration throws, nothing counts as
        // local and every server address is returned. Duplicates are kept.
        try {
            localAddr = getLocalAddressList();
        } catch (SocketException e) {
            localAddr = new ArrayList<>();
        }
        // 筛选非本机IP
        for (ServerInsideDto serverInsideDto : insideDtoList) {
            if (localAddr.contains(serverInsideDto.getIpAddress())) {
                continue;
            }

            unlocalAddr.add(serverInsideDto.getIpAddress());
        }


        return CollectionUtils.isEmpty(unlocalAddr) ? "N" : StringUtils.join(unlocalAddr, ",");


    }

    /**
     * 获取 服务集合中非本机服务的IP列表
     *
     * @param insideDtoSet
     * @return
     */
    public static String getNonlocalAddressList(Set<ServerInsideDto> insideDtoSet) {

        // Same filtering as the List overload; output order follows the set's iteration order.
        List<String> unlocalAddr = new ArrayList<>();
        List<String> localAddr = null;
        try {
            localAddr = getLocalAddressList();
        } catch (SocketException e) {
            localAddr = new ArrayList<>();
        }
        // 筛选非本机IP
        for (ServerInsideDto serverInsideDto : insideDtoSet) {
            if (localAddr.contains(serverInsideDto.getIpAddress())) {
                continue;
            }

            unlocalAddr.add(serverInsideDto.getIpAddress());
        }

        return CollectionUtils.isEmpty(unlocalAddr) ? "N" : StringUtils.join(unlocalAddr, ",");


    }


    /**
     * Collects the host-address string of every address on every interface, loopback and IPv6
     * included, with no de-duplication.
     */
    public static List<String> getLocalAddressList() throws SocketException {
        List<String> localAddressList = new ArrayList<>();
        Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
        while (netInterfaces.hasMoreElements()) {
            NetworkInterface ni = netInterfaces.nextElement();

            Enumeration<InetAddress> addressList = ni.getInetAddresses();

            while (addressList.hasMoreElements()) {
                InetAddress inetAddress = addressList.nextElement();
                localAddressList.add(inetAddress.getHostAddress());
            }
        }
        return localAddressList;
    }

    public static Map<String, List<String>> getLocalAddressMap() throws SocketException {
        // Keyed by display name; HashMap.put replaces an earlier entry that has the same key.
        Map<String, List<String>> localAddressMap = new HashMap<String, List<String>>();
        Enumeration netInterfaces = NetworkInterface.getNetworkInterfaces();
        while (netInterfaces.hasMoreElements()) {
            NetworkInterface ni = (NetworkInterface) netInterfaces.nextElement();

            Enumeration<InetAddress> addressList = ni.getInetAddresses();
            List<String> address = new ArrayList<>();

            while (addressList.hasMoreElements()) {
                InetAddress inetAddress = addressList.nextElement();
                address.add(inetAddress.getHostAddress());
            }

            localAddressMap.put(ni.getDisplayName(), address);
        }
        return localAddressMap;
    }

    /**
     * 获取第一个可用IP
     *
     * @return
     * @throws SocketException
     */
    public static String getFirstAvailable() throws SocketException {
        // The map is a HashMap, so "first" means first in its iteration order, not the system's
        // interface order. Returns null when no interface other than "lo" has a non-loopback IPv4
        // address.
        Map<String, List<String>> addressMap = getLocalAddressMap();
        for (Map.Entry<String, List<String>> address : addressMap.entrySet()) {
            if ("lo".equals(address.getKey())) {
                continue;
            }
            List<String> addressList = address.getValue();
            for (String addr : addressList) {
                if (verifyIpv4(addr)) {
                    return addr;
                }
            }

        }

        return null;

    }

    public static List<String> getAvailableIps() throws SocketException {
        Map<String, List<String>> addressMap = getLocalAddressMap();
        // Same filter as getFirstAvailable but collects every match, giving an empty list rather
        // than null when none qualify.
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, List<String>> address : addressMap.entrySet()) {
            if ("lo".equals(address.getKey())) {
                continue;
            }
            List<String> addressList = address.getValue();
            for (String addr : addressList) {
                if (verifyIpv4(addr)) {
                    result.add(addr);
                }
            }
        }
        return result;
    }

    public static boolean verifyIpv4(String ip) {
        Matcher matcher = IPV4_PATTERN.matcher(ip);
        // IPv6 strings such as fe80::1 fail the pattern, so only dotted IPv4 addresses can pass.
        return matcher.find() && !loopback.contains(ip);

    }

    /**
     * 校验IPV4地址段格式
     *
     * @param ip
     * @return
     */
    public static boolean verifyIpv4WithNet(String ip) {
        Matcher matcher = IPV4_NET_PATTERN.matcher(ip);
        return matcher.find();
    }

    /**
     * 校验域名 格式
     *
     * @param ip
     * @return
     */
    public static boolean verifyDomain(String ip) {
        Matcher matcher = DOMAIN_PATTERN.matcher(ip);
        // Needs at least two labels, each starting with a letter or digit and at most 63
        // characters long: example.com passes, localhost fails.
        return matcher.find();
    }

    /**
     * 获取em 本地
     *
     * @return
     * @throws SocketException
     */
    public static String getEmAddress() throws SocketException {
        // In single mode this host's first available IPv4 is used. Otherwise the SERVER parameter
        // is parsed as JSON and the first server whose role equals the primary role name wins,
        // with null when no server is primary.
        String installMode = GuiMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        if (InstallModeEnum.SINGLE.toString().equals(installMode)) return IpAddressUtils.getFirstAvailable();
        JSONObject serverJsonObject = JSON.parseObject(CommonMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));
        List<ServerInsideDto> serverInsideDtoList = ServerUtils.getAllServerInsideDtoFromJsonObject(serverJsonObject);

        for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
            if (ServerRoleEnum.PRIMARY.getName().equals(serverInsideDto.getRole())) {
                return serverInsideDto.getIpAddress();
            }
        }

        return null;
    }

    public static Boolean checkIpFormat(String ip) {
        Pattern pattern = Pattern.compile("^((2[0-4]" +
                "\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)$");

        Matcher matcher = pattern.matcher(ip);
        return matcher.find();
    }

    /**
     * 校验源地址和目标地址是否在同一个网络中
     *
     * @param source 源地址
     * @param target 目标地址
     * @return
     */
    public static Boolean verifyBelongToSameNetwork(ServerInsideDto source, ServerInsideDto target) {
        // 判断地址是否处于同一个网络
        String[] sourceIpArray = source.getIpAddress().split("\\.");
        int sourceIpAddress = Integer.parseInt(sourceIpArray[0]) << 24 |
                Integer.parseInt(sourceIpArray[1]) << 16 |
                Integer.parseInt(sourceIpArray[2]) << 8 |
                Integer.parseInt(sourceIpArray[3]);

        // 计算源掩码地址
        int sourceMask = 0xffffffff << (32 - Integer.parseInt(source.getMask()));

        // 计算目标地址
        String[] targetIpArray = target.getIpAddress().split("\\.");
        // Both addresses must have four dotted decimal parts and getMask must be a decimal prefix
        // length, or parsing throws.
        int targetIpAddress = Integer.parseInt(targetIpArray[0]) << 24 |
                Integer.parseInt(targetIpArray[1]) << 16 |
                Integer.parseInt(targetIpArray[2]) << 8 |
                Integer.parseInt(targetIpArray[3]);

        // 计算目标掩码地址
        int targetMask = 0xffffffff << (32 - Integer.parseInt(target.getMask()));

        return (sourceIpAddress & sourceMask) == (targetIpAddress & targetMask);
    }


    /**
     * 校验新添加的服务器地址的 和现有的服务器地址是否同属一个网络
     *
     * @param serverInsideDtoList 现有服务器列表
     * @param targetInsideDto     新添加的服务器地址
     * @return true ：表示新添加的服务器 与现在的服务器属于同一个网段
     */
    public static Boolean containSameNetWork(List<ServerInsideDto> serverInsideDtoList, ServerInsideDto targetInsideDto) {
        // Returns true at the first existing server that shares a subnet with the target, and
        // false for an empty list.
        for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
            if (verifyBelongToSameNetwork(serverInsideDto, targetInsideDto)) {
                return true;
            }
        }
        return false;
    }
}
