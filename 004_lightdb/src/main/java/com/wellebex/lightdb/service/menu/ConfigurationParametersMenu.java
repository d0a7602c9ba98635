/*
 * Wizard page for the initial database parameters. It finds the controls inside each tab of the
 * page's TabPane and stores the huge-page choice. Unless the install option is developer, it
 * checks the shared buffer and effective cache inputs against total memory and stores both the raw
 * and the formatted values. It then rejects an empty or unsupported character set and asks
 * CharacterSetUtils, once per distinct server IP, whether that system supports the set. The
 * character set is stored and true returned only when every step passes.
 */
package com.wellebex.lightdb.service.menu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.UnsupportCharacterSetEnum;
import com.wellebex.lightdb.util.CharacterSetUtils;
import com.wellebex.lightdb.util.MemUtils;
import com.wellebex.lightdb.util.MenuUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Slider;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

import org.apache.commons.lang3.StringUtils;

/**
 * @description 初始化参数设置菜单
 */
public class ConfigurationParametersMenu extends GuiMenu {
    
    /**
     * @description 初始化参数设置菜单
     * 
     * @param borderPane 主窗体
     * @param order 页面顺序
     */
    public ConfigurationParametersMenu(final BorderPane borderPane, final Integer order) {
        super(MenuUtils.createLabel("Configuration Parameters", false,
                                    "configuration-parameters.fxml", borderPane),
              "configuration-parameters.fxml", "Configuration Parameters", false, order);
    }
    
    @Override
    public Boolean checkPageValidity(final Pane pane) {
        // 共享缓冲
        Slider bufferMemorySlider = null;
        Slider cacheMemorySlider = null;
        ChoiceBox<String> choiceBox = null;
        TextArea errorArea = null;
        TextField bufferValue = null;
        TextField cacheValue = null;
        TabPane tabPane = null;
        // 共享缓冲区大页复选框
        CheckBox sharedBufferHuge = null;
        // 获取容器中的数据
        for (final Node node : pane.getChildren()) {
            // Only the TabPane and the error area are looked up directly in the pane; the other
            // controls are searched for inside the tabs.
            if ((node instanceof TabPane)) {
                tabPane = (TabPane) node;
            }
            if ((node instanceof TextArea) && "errorInfoText".equals(node.getId())) {
                errorArea = (TextArea) node;
            }
        }
        // The TabPane must have been found, or this loop throws.
        for (final Tab tab : tabPane.getTabs()) {
            // Each tab's content must be an AnchorPane, or the cast throws.
            final AnchorPane content = (AnchorPane) tab.getContent();
            for (final Node node : content.getChildren()) {
                // Any ChoiceBox in any tab is taken as the character-set box; if there are
                // several, the last one found is used.
                if (node instanceof ChoiceBox) {
                    choiceBox = (ChoiceBox<String>) node;
                } else if ((node instanceof Slider) && "bufferMemorySlider".equals(node.getId())) {
                    bufferMemorySlider = (Slider) node;
                } else if ((node instanceof Slider) && "cacheMemorySlider".equals(node.getId())) {
                    cacheMemorySlider = (Slider) node;
                } else if ((node instanceof TextField) && "bufferValue".equals(node.getId())) {
                    bufferValue = (TextField) node;
                } else if ((node instanceof TextField) && "cacheValue".equals(node.getId())) {
                    cacheValue = (TextField) node;
                } else if ((node instanceof CheckBox) && "sharedBufferHuge".equals(node.getId())) {
                    sharedBufferHuge = (CheckBox) node;
                }
            }
        }
        // 配置选项类型，开发者选项时不校验内存参数
        final String type = getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        // 是否选中共享缓冲区大页
        final boolean selectedSharedBuffer = Objects.nonNull(sharedBufferHuge)
                && sharedBufferHuge.isSelected();
        // 保存共享缓冲区大页选项.
        getParms().put(ConfigurationConstantEnum.SHARED_BUFFER_HUGE.getName(),
                       JSON.toJSONString(selectedSharedBuffer));
        // Developer installs skip the memory checks and leave the memory entries unchanged; the
        // huge-page flag above is saved in every case.
        if (!ConfigOptionTypeEnum.DEVELOPER.toString().equals(type)) {
            // Each check writes its own error text, and the method stops at the first failure, so
            // the cache value is checked only after the buffer value has passed.
            if (!checkMemory(errorArea, "SharedBuffer", bufferValue.getText())) {
                return false;
            }
            if (!checkMemory(errorArea, "Effective_cache_size", cacheValue.getText())) {
                return false;
            }
            // Both values have passed checkMemory by here, including its Long.parseLong, so the
            // parses below get valid numbers.
            CommonMenu.logger.info(ConfigurationConstantEnum.SHARED_BUFFER.getName() + ":"
                    + bufferValue.getText());
            CommonMenu.logger.info(ConfigurationConstantEnum.EFFECTIVE_CACHE.getName() + ":"
                    + cacheValue.getText());
            // 保存共享缓冲区的原始输入值
            getParms().put(ConfigurationConstantEnum.SHARED_BUFFER_ACTUAL.getName(),
                           bufferValue.getText());
            // 设置格式化后的共享缓冲区内存
            getParms().put(ConfigurationConstantEnum.SHARED_BUFFER.getName(),
                           selectedSharedBuffer
                                   ? MemUtils.formatMemForSharedBuffer(Long.parseLong(bufferValue.getText()))
                                   : MemUtils.formatMem(Long.parseLong(bufferValue.getText())));
            // 保存有效缓存的原始输入值.
            getParms().put(ConfigurationConstantEnum.EFFECTIVE_CACHE_ACTUAL.getName(),
                           cacheValue.getText());
            // 设置格式化后的有效缓存大小
            getParms().put(ConfigurationConstantEnum.EFFECTIVE_CACHE.getName(),
                           MemUtils.formatMem(Long.parseLong(cacheValue.getText())));
        }
        // LATIN1 and SQL_ASCII are rejected by name; any other non-empty value passes this step
        // and goes on to the per-server check.
        final List<String> unsupported = Arrays.asList(
                new String[] { UnsupportCharacterSetEnum.LATIN1.toString(),
                        UnsupportCharacterSetEnum.SQL_ASCII.toString() });
        if (StringUtils.isEmpty(choiceBox.getValue())) {
            errorArea.setText("The character set cannot be empty.");
            errorArea.setVisible(true);
            return false;
        } else if (unsupported.contains(choiceBox.getValue())) {
            errorArea.setText("Currently, only UTF8 and GBK are supported. LATIN1 and SQL_ASCII are developing.");
            errorArea.setVisible(true);
            return false;
        }
        // The install mode is read from the shared map and passed to each server's character-set
        // check.
        final String installMode =
                PortCheckConfigurationMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        // The server entry must already hold the cluster JSON; it is expanded into a flat list of
        // servers.
        final JSONObject serverJsonObject = JSON.parseObject(GuiMenu.getParms()
                .get(ConfigurationConstantEnum.SERVER.getName()));
        List<ServerInsideDto> serverInsideDtoSet =
                ServerUtils.getAllServerInsideDtoFromJsonObject(serverJsonObject);
        // 不同角色可能存在相同的ip,按ip去重
        serverInsideDtoSet = serverInsideDtoSet.stream()
                .filter(distinctByKey(ServerInsideDto::getIpAddress))
                .collect(Collectors.toList());
        // Each distinct IP is checked once; the first IP that reports no support, or whose check
        // throws, ends the loop with its address in the error text.
        for (final ServerInsideDto serverInsideDto : serverInsideDtoSet) {
            try {
                if (!CharacterSetUtils.systemSupportCharacter(serverInsideDto.getRole(),
                                                              serverInsideDto.getIpAddress(),
                                                              serverInsideDto.getId(),
                                                              serverInsideDto.getSync(),
                                                              installMode, choiceBox.getValue())) {
                    errorArea.setVisible(true);
                    errorArea.setText(serverInsideDto.getIpAddress()
                            + ", The current system does not support this character set!");
                    return false;
                }
            } catch (final Exception e) {
                CommonMenu.logger.error(serverInsideDto.getIpAddress() + ":字符集【"
                        + choiceBox.getValue() + "】校验失败", e);
                errorArea.setVisible(true);
                errorArea.setText(serverInsideDto.getIpAddress()
                        + ", The current system does not support this character set!");
                return false;
            }
        }
        // The character set is stored only after every server has accepted it.
        getParms().put(ConfigurationConstantEnum.CHARACTER_SET.getName(), choiceBox.getValue());
        errorArea.clear();
        errorArea.setVisible(false);
        return true;
    }
    
    /**
     * @description 校验共享缓冲和缓存区输入的内存是否合法
     * 
     * @param errorInfoText 错误信息
     * @param name 缓存或共享缓存名称
     * @param mem 共享缓存或缓存的内存
     * 
     * @return false 校验失败 true 校验成功
     */
    private Boolean checkMemory(final TextArea errorInfoText, final String name, final String mem) {
        // Checks run in this order: empty, then not a positive integer, then above total memory;
        // e.g. "" gives the empty message and "08" gives the integer message.
        if (StringUtils.isEmpty(mem)) {
            errorInfoText.setText(name + " can not be empty!");
            errorInfoText.setVisible(true);
            return false;
        } else if (!checkMem(mem)) {
            errorInfoText.setText(name + " must use positive integer!");
            errorInfoText.setVisible(true);
            return false;
        } else if (Long.parseLong(mem) > MemUtils.getTotalMem()) {
            errorInfoText.setText(name + "  can not exceed maximum memory!");
            errorInfoText.setVisible(true);
            return false;
        } else {
            // 清空错误信息
            errorInfoText.setText("");
            // Success clears and hides the error area, so a passing buffer check wipes any earlier
            // message before the cache check runs.
            errorInfoText.setVisible(false);
        }
        return true;
    }
    
    /**
     * @description 校验内存是否为正整数
     * 
     * @param mem 校验的内存
     * 
     * @return false 校验失败 true 校验成功
     */
    private Boolean checkMem(final String mem) {
        //匹配正整数
        final Pattern pattern = Pattern.compile("^[1-9]\\d*$");
        // The pattern is anchored at both ends, so find() must match the whole string: "512"
        // passes, while "0", "-5" and "1.5" fail.
        final Matcher matcher = pattern.matcher(mem);
        return matcher.find();
    }
    
    /**
     * @description 按key去重
     * 
     * @param keyExtractor 获取去重key的函数
     * 
     * @return 首次出现该key时返回true的过滤条件
     * @param <T> 元素类型
     */
    private static <T> Predicate<T> distinctByKey(final Function<? super T, ?> keyExtractor) {
        // A new map is created on each call, so each stream keeps its own record of the keys it
        // has seen.
        final ConcurrentHashMap<Object, Boolean> map = new ConcurrentHashMap<>();
        // putIfAbsent returns null only for the first element with a given key, so of two servers
        // sharing one IP only the first is kept; a null key would make ConcurrentHashMap throw.
        return t -> map.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
    }
}
