package com.wellebex.lightdb.dto;

/**
 * One row of the summary tree: a name and its content.
 */
public class SummaryDto {

  private String name;

  private String content;

  /**
   * Content stays null for rows made with this constructor.
   */
  public SummaryDto(String name) {
    this.name = name;
  }

  public SummaryDto(String name, String content) {
    this.name = name;
    this.content = content;
  }

  public String getName() {
    return name;
  }

  public String getContent() {
    return content;
  }
}
