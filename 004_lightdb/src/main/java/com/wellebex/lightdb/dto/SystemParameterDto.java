/*
 * Mutable holder for one checked system parameter: its name, current values, recommended values,
 * allowed ranges, the level of the result and the parameter's type.
 */
package com.wellebex.lightdb.dto;

import com.wellebex.lightdb.enumeration.ConstraintLevelEnum;
import com.wellebex.lightdb.enumeration.SystemParameterEnum;

/**
 * One system parameter checked before install: its current values, the recommended values and
 * ranges, the result level.
 */
public class SystemParameterDto {

  private String name;

  /**
   * The setters store the array references they are given without copying, so later changes to a
   * caller's array show through here.
   */
  private String[] values;

  private String[] recommendValues;

  private String[] ranges;

  /**
   * Null until the check result is stored with setLevel.
   */
  private ConstraintLevelEnum level;

  /**
   * Null until set; the type is the nested enum declared inside SystemParameterEnum.
   */
  private SystemParameterEnum.ParameterTypeEnum type;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String[] getValues() {
    return values;
  }

  public void setValues(String[] values) {
    this.values = values;
  }

  public String[] getRecommendValues() {
    return recommendValues;
  }

  public void setRecommendValues(String[] recommendValues) {
    this.recommendValues = recommendValues;
  }

  public String[] getRanges() {
    return ranges;
  }

  public void setRanges(String[] ranges) {
    this.ranges = ranges;
  }

  public ConstraintLevelEnum getLevel() {
    return level;
  }

  public void setLevel(ConstraintLevelEnum level) {
    this.level = level;
  }

  public SystemParameterEnum.ParameterTypeEnum getType() {
    return type;
  }

  public void setType(SystemParameterEnum.ParameterTypeEnum type) {
    this.type = type;
  }
}
