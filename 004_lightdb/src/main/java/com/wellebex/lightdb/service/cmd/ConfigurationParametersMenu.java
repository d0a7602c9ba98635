/*
 * Collects and checks the memory and character-set settings in the shared parameter map before
 * installation. preProcess validates values already in the map, and skips the shared_buffers and
 * effective_cache_size checks for the developer option type. execute asks for the same values on
 * standard input, fills in defaults derived from total memory and writes them back to the map. The
 * chosen character set is stored only when every server in the SERVER parameter reports support
 * for it. The private helpers hold the format rules: a positive integer with a two-letter KB, MB
 * or GB unit, and a fixed list of character set names.
 */
package com.wellebex.lightdb.service.cmd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.UnsupportCharacterSetEnum;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.service.menu.PortCheckConfigurationMenu;
import com.wellebex.lightdb.util.CharacterSetUtils;
import com.wellebex.lightdb.util.MemUtils;
import com.wellebex.lightdb.util.PrintUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description： 配置参数菜单项
 */
public class ConfigurationParametersMenu extends CmdMenu {
    public ConfigurationParametersMenu(String installMessage, Integer order) {
        super(installMessage, order);
    }

    @Override
    public boolean preProcess() {
        // All four values come from the same map that execute writes to, so a non-interactive run
        // must have filled it beforehand.
        String sharedBuffer = getParms().get(ConfigurationConstantEnum.SHARED_BUFFER.getName());
        String effectiveCache = getParms().get(ConfigurationConstantEnum.EFFECTIVE_CACHE.getName());
        String characterSet = getParms().get(ConfigurationConstantEnum.CHARACTER_SET.getName());
        String type = getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        // These two names are also in verifyCharacterSet's list, so they must be rejected here
        // first; that leaves UTF8, GBK and GB18030 as the only names that pass.
        List<String> unsupported = Arrays.asList(
                UnsupportCharacterSetEnum.LATIN1.toString(), UnsupportCharacterSetEnum.SQL_ASCII.toString());
        // For the developer option type the memory values are not required at all; the comparison
        // ignores case.
        if (!type.equalsIgnoreCase(ConfigOptionTypeEnum.DEVELOPER.toString())) {
            if (StringUtils.isEmpty(sharedBuffer) || StringUtils.isEmpty(effectiveCache)) {
                PrintUtils.print("Share_buffer,effective_cache and character set can not be empty.");
                return false;
            }
            // verifyMem runs before exceedsTotalMemory because exceedsTotalMemory parses the digits
            // with Long.parseLong and would throw on a malformed value.
            if (!verifyMem(sharedBuffer) || !verifyMem(effectiveCache)) {
                PrintUtils.print("Share_buffer or effective_cache format is wrong. Such as 123KB,123MB,123GB.");
                return false;
            }
            if (exceedsTotalMemory(sharedBuffer) || exceedsTotalMemory(effectiveCache)) {
                PrintUtils.print("Share_buffer or effective_cache exceed maximum memory.");
                return false;
            }
        }
        if (StringUtils.isEmpty(characterSet)) {
            PrintUtils.print("Character set can not be empty.");
            return false;
        }
        if (unsupported.contains(characterSet)) {
            PrintUtils.print("Currently, only UTF8 and GBK are supported. LATIN1 and SQL_ASCII are developing.");
            return false;
        }
        if (!verifyCharacterSet(characterSet)) {
            PrintUtils.print("Character set is wrong. Such as \"GBK\", \"UTF8\", \"SQL_ASCII\", \"LATIN1\".");
            return false;
        }
        return true;
    }

    @Override
    public boolean execute() throws Exception {
        Scanner scanner = new Scanner(System.in);
        String type = CommonMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        // This comparison is case-sensitive, whereas preProcess ignores case.
        if (!ConfigOptionTypeEnum.DEVELOPER.toString().equals(type)) {
            long mem = MemUtils.getTotalMem();
            boolean greaterThan256G = MemUtils.isGreaterThan256G();
            boolean hasSharedBufferHuge = false;
            // The hugepages question is asked only above 256 GB; otherwise hasSharedBufferHuge
            // stays false and the quarter-memory path is used.
            if (greaterThan256G) {
                PrintUtils.print("Server memory greater than 256 GB, shared buffer value should be half of the memory, set and start hugepages ?(Yes or No,The default is No)");
                while (scanner.hasNextLine()) {
                    String cmd = scanner.nextLine();
                    // A blank line counts as No, and any answer other than yes, y, no or n
                    // re-prompts; end of input leaves the flag false.
                    if (StringUtils.isEmpty(cmd)) {
                        cmd = "NO";
                    }
                    if (cmd.equalsIgnoreCase("NO") || cmd.equalsIgnoreCase("N")) {
                        break;
                    } else if (cmd.equalsIgnoreCase("YES") || cmd.equalsIgnoreCase("Y")) {
                        hasSharedBufferHuge = true;
                        break;
                    } else {
                        PrintUtils.print("Please enter yes or no!");
                    }
                }
            }
            // Stored as the JSON text true or false so later steps can read the choice from the
            // string map.
            getParms().put(ConfigurationConstantEnum.SHARED_BUFFER_HUGE.getName(), JSON.toJSONString(hasSharedBufferHuge));
            double sharedBufferPercentage = 0.25;
            String sharedBuffer = null;
            if (!hasSharedBufferHuge) {
                // The default is a quarter of total memory, truncated, in whatever unit
                // MemUtils.getTotalMem returns; for example 16000 gives 4000.
                PrintUtils.print("Please enter shared_buffers, Default value is (" + (long)(mem * sharedBufferPercentage) + "):");
                while (scanner.hasNextLine()) {
                    sharedBuffer = scanner.nextLine();
                    if (StringUtils.isEmpty(sharedBuffer)) {
                        sharedBuffer = Long.toString((long)(mem * sharedBufferPercentage));
                        logger.info("sharedBuffer：" + (long)(mem * sharedBufferPercentage));
                        break;
                    } else if (!checkMem(sharedBuffer)) {
                        PrintUtils.print("SharedBuffer must use positive integer:");
                    } else if (Long.parseLong(sharedBuffer) > mem) {
                        PrintUtils.print("SharedBuffer can not exceed maximum memory:");
                    } else {
                        break;
                    }
                }
            } else {
                // With hugepages the value is not asked for and is fixed at half of memory, for
                // example 300000 gives 150000.
                sharedBufferPercentage = 0.5;
                PrintUtils.print("Shared_buffers value is " + (long) (mem * sharedBufferPercentage));
                sharedBuffer = Long.toString((long)(mem * sharedBufferPercentage));
            }
            getParms().put(ConfigurationConstantEnum.SHARED_BUFFER.getName(), hasSharedBufferHuge
                    ? MemUtils.formatMemForSharedBuffer(Long.parseLong(sharedBuffer))
                    : MemUtils.formatMem(Long.parseLong(sharedBuffer)));
            // The default is 70% of total memory, truncated toward zero; for example 16000 gives
            // 11200.
            PrintUtils.print("Please enter effective_cache_size, Default value is (" + (long)(mem * 0.70) + "):");
            while (scanner.hasNextLine()) {
                String cacheSize = scanner.nextLine();
                // A blank answer falls through to the store and break below, the same path as a
                // valid number; rejected answers continue without storing anything.
                if (StringUtils.isEmpty(cacheSize)) {
                    cacheSize = Long.toString((long)(mem * 0.70));
                    logger.info("effective_cache_size：" + (long)(mem * 0.70));
                } else if (!checkMem(cacheSize)) {
                    PrintUtils.print("Effective_cache_size must use positive integer:");
                    continue;
                } else if (Long.parseLong(cacheSize) > mem) {
                    PrintUtils.print("Effective_cache_size can not exceed maximum memory:");
                    continue;
                }
                getParms().put(ConfigurationConstantEnum.EFFECTIVE_CACHE.getName(), MemUtils.formatMem(Long.parseLong(cacheSize)));
                break;
            }
        }
        printCharacter();
        List<String> unsupported = Arrays.asList(
                UnsupportCharacterSetEnum.LATIN1.toString(), UnsupportCharacterSetEnum.SQL_ASCII.toString());
        // Only 1, 2, 3 or a blank line (meaning UTF8) are accepted; the menu also lists SQL_ASCII
        // and LATIN1 as 4 and 5, and those land in the retry branch.
        while (scanner.hasNextLine()) {
            String characterSet = scanner.nextLine();
            if (StringUtils.isEmpty(characterSet)) {
                characterSet = "UTF8";
            } else if ("1".equals(characterSet)) {
                characterSet = "UTF8";
            } else if ("2".equals(characterSet)) {
                characterSet = "GBK";
            } else if ("3".equals(characterSet)) {
                characterSet = "GB18030";
            } else {
                PrintUtils.print("Please enter 1,2,3!");
                continue;
            }
            // 校验服务器是否支持字符集
            String installMode=PortCheckConfigurationMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
            // The install mode and server list are read from the parameter maps of the port-check
            // and GUI menus, so those steps must have filled them first.
            JSONObject serverJsonObject = JSON.parseObject(GuiMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));
            List<ServerInsideDto> serverInsideDtoList = ServerUtils.getAllServerInsideDtoFromJsonObject(serverJsonObject);
            boolean support =true;
            // A server that answers false stops the loop; an exception also marks the set
            // unsupported and is logged, but the loop goes on to the remaining servers.
            for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
                try {
                    if( !CharacterSetUtils.systemSupportCharacter(
                            serverInsideDto.getRole(), serverInsideDto.getIpAddress(),serverInsideDto.getId().intValue(),serverInsideDto.getSync(),installMode, characterSet)){
                        support=false;
                        break;
                    }
                } catch (Exception e){
                    logger.error(serverInsideDto.getIpAddress()+":字符集【"+characterSet+"】校验失败",e);
                    support=false;
                }
            }
            // After a refusal the loop waits for another choice without reprinting the list.
            if(support){
                getParms().put(ConfigurationConstantEnum.CHARACTER_SET.getName(), characterSet);
                return true;
            } else {
                PrintUtils.print("The current system does not support this character set!");
            }
        }
        // Reached only when standard input ends; true is then returned without a character set
        // being stored.
        return true;
    }

    private void printCharacter() {
        PrintUtils.print("Please choice a kind of Character Set.");
        PrintUtils.print("1." + " UTF8");
        PrintUtils.print("2." + " GBK");
        PrintUtils.print("3." + " GB18030");
        PrintUtils.print("4." + " SQL_ASCII");
        PrintUtils.print("5." + " LATIN1");
        PrintUtils.print("The default choice 1(UTF8)");
    }

    /**
     * 检查数字是否是正数
     */
    private Boolean checkMem(String mem) {
        // The pattern needs a first digit 1-9 followed by any digits, so only positive integers
        // without sign, spaces or leading zeros match.
        Pattern pattern = Pattern.compile("^[1-9]\\d*$");
        Matcher matcher = pattern.matcher(mem);
        return matcher.find();
    }

    /**
     * 验证是否符合规则
     */
    private Boolean verifyMem(String mem) {
        // The last two characters must be exactly KB, MB or GB in upper case; for example 512MB
        // splits into 512 and MB. A value shorter than two characters makes substring throw.
        String unit = mem.substring(mem.length() - 2);
        List<String> unitList = Arrays.asList("KB", "MB", "GB");
        if (!unitList.contains(unit)) {
            return false;
        }
        return checkMem(mem.substring(0, mem.length() - 2));
    }

    /**
     * 验证字符集规则
     */
    private Boolean verifyCharacterSet(String characterSet) {
        // Membership is exact and case-sensitive, so utf8 or UTF-8 fails.
        List<String> characterList = Arrays.asList("UTF8", "GBK", "GB18030", "SQL_ASCII", "LATIN1");
        return characterList.contains(characterSet);
    }

    /**
     * Scales the number to a megabyte count before comparing it with MemUtils.getTotalMem: 2GB
     * becomes 2048, 512MB stays 512, and 512KB becomes 0 by integer division, so any KB value
     * under 1024 never exceeds.
     */
    private static Boolean exceedsTotalMemory(String mem) {
        String unit = mem.substring(mem.length() - 2);
        Long value = Long.parseLong(mem.substring(0, mem.length() - 2));
        switch (unit.toUpperCase()) {
            case "KB":
                value = value / 1024;
                break;
            case "GB":
                value = value * 1024;
                break;
            default:
                break;
        }
        long totalMem = MemUtils.getTotalMem();
        return value > totalMem;
    }
}
