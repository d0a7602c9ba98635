/*
 * Holds one row of check results as JavaFX properties, so a table or tree view can bind to its
 * name, its current and earlier constraint level, a default value and a current value. Each field
 * has a getter, a setter and a property accessor that all use the same property object, so any
 * bound cell sees changes made through the setters.
 */
package com.wellebex.lightdb.dto;

import com.wellebex.lightdb.enumeration.ConstraintLevelEnum;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class CheckItem {

  private final SimpleStringProperty name = new SimpleStringProperty();

  private final SimpleObjectProperty<ConstraintLevelEnum> level =
      new SimpleObjectProperty<ConstraintLevelEnum>();

  /**
   * Kept apart from level so a caller can remember an earlier level and compare it with the
   * current one; nothing in this class copies one into the other.
   */
  private final SimpleObjectProperty<ConstraintLevelEnum> oldLevel =
      new SimpleObjectProperty<ConstraintLevelEnum>();

  private final SimpleStringProperty defaultValue = new SimpleStringProperty();

  private final SimpleStringProperty value = new SimpleStringProperty();

  public final String getName() {
    return name.getValue();
  }

  public final void setName(String name) {
    this.name.set(name);
  }

  public final StringProperty nameProperty() {
    return this.name;
  }

  public final ConstraintLevelEnum getLevel() {
    return level.getValue();
  }

  public final void setLevel(ConstraintLevelEnum level) {
    this.level.setValue(level);
  }

  public final ObjectProperty<ConstraintLevelEnum> levelProperty() {
    return level;
  }

  public final ConstraintLevelEnum getOldLevel() {
    return oldLevel.getValue();
  }

  public final void setOldLevel(ConstraintLevelEnum oldLevel) {
    this.oldLevel.setValue(oldLevel);
  }

  public final ObjectProperty<ConstraintLevelEnum> oldLevelProperty() {
    return oldLevel;
  }

  public final String getDefaultValue() {
    return defaultValue.getValue();
  }

  public final void setDefaultValue(String defaultValue) {
    this.defaultValue.setValue(defaultValue);
  }

  public final StringProperty defaultValueProperty() {
    return this.defaultValue;
  }

  public final String getValue() {
    return value.getValue();
  }

  public final void setValue(String value) {
    this.value.setValue(value);
  }

  public final StringProperty valueProperty() {
    return value;
  }

  /**
   * Every property starts null until it is set.
   */
  public CheckItem() {}

  /**
   * Sets only the name; level, oldLevel, defaultValue and value stay null.
   */
  public CheckItem(String name) {
    this.name.set(name);
  }
}
