/*
 * Drives the configuration-parameters page, which has three parts. Two memory triples (slider,
 * text field and percentage label) cover shared buffer and effective cache size, and there are
 * also a character-set choice box and a huge-buffer check box. initialize reads saved values from
 * ConfigurationParametersMenu.getParms() and seeds each triple through initMem. It then attaches
 * listeners so that moving a slider rewrites its field and label, while typing in a field is
 * checked by checkMemory before it moves the slider. All validation and character-set messages
 * share the single errorInfoText area.
 */
package com.wellebex.lightdb.controller;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.enumeration.CharacterSetEnum;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.UnsupportCharacterSetEnum;
import com.wellebex.lightdb.service.cmd.ConfigurationParametersMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.util.MemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigurationParametersController {

    private static final Logger loggger = LoggerFactory.getLogger(ConfigurationParametersController.class);

    @FXML
    private Slider bufferMemorySlider;
    @FXML
    private Slider cacheMemorySlider;
    @FXML
    private ChoiceBox<String> characterChoiceBox;
    @FXML
    private TextArea errorInfoText;
    @FXML
    private Label bufferRatio;
    @FXML
    private Label cacheRatio;
    @FXML
    private TextField bufferValue;
    @FXML
    private TextField cacheValue;
    @FXML
    private TabPane tabWrap;
    @FXML
    private Tab memtab;
    @FXML
    private Tab characterTab;
    /**
     * Shown and enabled only when MemUtils.isGreaterThan256G() is true; after load its tick
     * follows whether the typed shared buffer is at least 50% of total memory.
     */
    @FXML
    private CheckBox sharedBufferHuge;

    @FXML
    void sharedBufferHugeAction(ActionEvent event) {
        // Passing null makes initMem skip any saved value and apply the percentage default: 50% of
        // total memory when ticked, 25% when cleared.
        String sharedBuffer = null;
        if (sharedBufferHuge.isSelected()) {
            initMem(bufferMemorySlider, bufferRatio, bufferValue, 0.50, sharedBuffer);
        } else {
            initMem(bufferMemorySlider, bufferRatio, bufferValue, 0.25, sharedBuffer);
        }
    }

    @FXML
    public void initialize() {
        loggger.info("加载配置参数页面...");
        errorInfoText.setVisible(false);
        errorInfoText.setWrapText(true);

        // Starts hidden and disabled; the saved SHARED_BUFFER_HUGE flag is parsed as JSON, and a
        // missing or false value leaves the box unticked even on a large host.
        sharedBufferHuge.setVisible(false);
        sharedBufferHuge.setDisable(true);
        Boolean hasSharedBufferHuge = JSON.parseObject(ConfigurationParametersMenu.getParms().get(ConfigurationConstantEnum.SHARED_BUFFER_HUGE.getName()), Boolean.class);
        if (MemUtils.isGreaterThan256G()) {
            sharedBufferHuge.setVisible(true);
            sharedBufferHuge.setDisable(false);
            sharedBufferHuge.setSelected(false);
            if (Objects.nonNull(hasSharedBufferHuge) && hasSharedBufferHuge) {
                sharedBufferHuge.setSelected(true);
            }
        }

        String sharedBuffer = ConfigurationParametersMenu.getParms().get(ConfigurationConstantEnum.SHARED_BUFFER_ACTUAL.getName());
        String effectiveCache = ConfigurationParametersMenu.getParms().get(ConfigurationConstantEnum.EFFECTIVE_CACHE_ACTUAL.getName());
        // Defaults used when nothing is saved are 25% of total memory for shared buffer and 70%
        // for effective cache, so with a total of 1000 the fields show 250 and 700.
        initMem(bufferMemorySlider, bufferRatio, bufferValue, 0.25, sharedBuffer);
        initMem(cacheMemorySlider, cacheRatio, cacheValue, 0.7, effectiveCache);

        // Validation runs first, so an empty, non-numeric or over-total entry only shows the error
        // and leaves slider and label as they were. Setting the slider here fires the slider
        // listener from initMem, which writes the same digits back to the field.
        bufferValue.textProperty().addListener((observable, oldValue, newValue) -> {
            Boolean valid = checkMemory("SharedBuffer", newValue);
            if (!valid) {
                return;
            }
            bufferMemorySlider.setValue(Double.parseDouble(newValue));
            // The percentage is truncated, not rounded: 333 out of 1000 gives 0.333, shown as 33%.
            Double progress = Double.parseDouble(newValue) / MemUtils.getTotalMem();
            bufferRatio.setText(Double.valueOf(progress * 100).longValue() + "%");

            // On hosts passing the 256G check, 50% or more ticks the huge box and less clears it;
            // setSelected raises no ActionEvent, so sharedBufferHugeAction does not reset the
            // slider.
            if (Double.valueOf(progress * 100).longValue() < 50 && MemUtils.isGreaterThan256G()) {
                sharedBufferHuge.setSelected(false);
            } else if (Double.valueOf(progress * 100).longValue() >= 50 && MemUtils.isGreaterThan256G()) {
                sharedBufferHuge.setSelected(true);
            }
        });

        // Same validate-then-sync flow as the buffer field, without any huge-buffer handling.
        cacheValue.textProperty().addListener((observable, oldValue, newValue) -> {
            Boolean valid = checkMemory("Effective_cache_size", newValue);
            if (!valid) {
                return;
            }
            cacheMemorySlider.setValue(Double.parseDouble(newValue));
            Double progress = Double.parseDouble(newValue) / MemUtils.getTotalMem();
            cacheRatio.setText(Double.valueOf(progress * 100).longValue() + "%");
        });

        // Items are the toString of each CharacterSetEnum constant; a saved CHARACTER_SET value is
        // selected as is, otherwise UTF8 is preselected.
        List<String> charSet = new ArrayList<>();
        for (CharacterSetEnum characterSetEnum : CharacterSetEnum.values()) {
            charSet.add(characterSetEnum.toString());
        }
        characterChoiceBox.setItems(FXCollections.observableArrayList(charSet));
        String characterSet = ConfigurationParametersMenu.getParms().get(ConfigurationConstantEnum.CHARACTER_SET.getName());
        if (StringUtils.isEmpty(characterSet)) {
            characterChoiceBox.setValue(CharacterSetEnum.UTF8.toString());
        } else {
            characterChoiceBox.setValue(characterSet);
        }
        // Picking LATIN1 or SQL_ASCII shows a message but keeps the selection; picking any other
        // set hides errorInfoText, including a memory error shown there.
        List<String> unsupported = Arrays.asList(UnsupportCharacterSetEnum.LATIN1.toString(), UnsupportCharacterSetEnum.SQL_ASCII.toString());
        characterChoiceBox.getSelectionModel().selectedItemProperty().addListener(
                (observable, oldValue, newValue) -> {
                    if (unsupported.contains(newValue)) {
                        errorInfoText.setText("Currently, only UTF8 and GBK are supported. LATIN1 and SQL_ASCII are developing.");
                        errorInfoText.setVisible(true);
                    } else {
                        errorInfoText.setVisible(false);
                    }
                }
        );

        // The option type comes from GuiMenu's parameters, not ConfigurationParametersMenu's; in
        // DEVELOPER mode the memory tab is removed from tabWrap.
        String type = GuiMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        if (ConfigOptionTypeEnum.DEVELOPER.toString().equals(type)) {
            tabWrap.getTabs().remove(memtab);
        }

    }

    /**
     * Sets the slider range from 1 to total memory. It fills slider, field and label from
     * actualValue, or, when that is null or empty, from total times percentage truncated to a
     * whole number. actualValue is not checked here, so it must parse as a double. Each call also
     * adds a slider listener that writes the slider's whole-number value to the field and
     * recomputes the truncated percentage.
     */
    private void initMem(Slider slider, Label ratio, TextField value, Double percentage, String actualValue) {
        slider.setMin(1);
        slider.setMax(MemUtils.getTotalMem());
        if (StringUtils.isEmpty(actualValue)) {
            slider.setValue(MemUtils.getTotalMem() * percentage);
            ratio.setText(Double.valueOf(percentage * 100).longValue() + "%");
            value.setText(Double.valueOf(MemUtils.getTotalMem() * percentage).longValue() + "");
        } else {
            slider.setValue(Double.parseDouble(actualValue));
            ratio.setText(Double.valueOf(Double.parseDouble(actualValue) / MemUtils.getTotalMem() * 100).longValue() + "%");
            value.setText(actualValue);
        }

        slider.setShowTickLabels(true);
        slider.setShowTickMarks(true);
        // Major ticks fall every half of total memory, with five minor ticks between them; a
        // keyboard block step moves the slider by 10.
        slider.setMajorTickUnit(MemUtils.getTotalMem() / 2.0);
        slider.setMinorTickCount(5);
        slider.setBlockIncrement(10);

        slider.valueProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                value.setText(newValue.longValue() + "");
                Double progress = (double) newValue.longValue() / MemUtils.getTotalMem();
                ratio.setText(Double.valueOf(progress * 100).longValue() + "%");
            }
        });
    }

    /**
     * Checks run in order: empty, then the positive-integer pattern, then not above total memory.
     * Each failure shows a message naming the parameter and returns false. Success clears and
     * hides errorInfoText, which also hides any character-set message.
     */
    private Boolean checkMemory(String name, String mem) {
        if (StringUtils.isEmpty(mem)) {
            errorInfoText.setText(name + " can not be empty!");
            errorInfoText.setVisible(true);
            return false;
        }

        if (!checkMem(mem)) {
            errorInfoText.setText(name + " must use positive integer!");
            errorInfoText.setVisible(true);
            return false;
        }

        if (Long.parseLong(mem) > MemUtils.getTotalMem()) {
            errorInfoText.setText(name + "  can not exceed maximum memory!");
            errorInfoText.setVisible(true);
            return false;
        }

        errorInfoText.setText("");
        errorInfoText.setVisible(false);

        return true;
    }

    private Boolean checkMem(String mem) {
        // Only digits with a non-zero first digit match, so 0, 007, -5 and 1.5 are rejected; the ^
        // and $ anchors make find() act as a whole-string match.
        Pattern pattern = Pattern.compile("^[1-9]\\d*$");
        Matcher matcher = pattern.matcher(mem);
        return matcher.find();
    }
}
