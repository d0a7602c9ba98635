/*
 * Holds four output locations that Spring Boot binds through the setters from properties under the
 * output prefix, such as output.report-path.
 */
package com.wellebex.lightdb.comparison.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "output")
public class CompareOutputConfig {

  private String diffResultPath;
  private String unisqlSentencePath;
  private String writeResultPath;
  private String reportPath;

  public String getDiffResultPath() {
    return diffResultPath;
  }

  public void setDiffResultPath(String diffResultPath) {
    this.diffResultPath = diffResultPath;
  }

  public String getWriteResultPath() {
    return writeResultPath;
  }

  public void setWriteResultPath(String writeResultPath) {
    this.writeResultPath = writeResultPath;
  }

  public String getUnisqlSentencePath() {
    return unisqlSentencePath;
  }

  public void setUnisqlSentencePath(String unisqlSentencePath) {
    this.unisqlSentencePath = unisqlSentencePath;
  }

  public String getReportPath() {
    return reportPath;
  }

  public void setReportPath(String reportPath) {
    this.reportPath = reportPath;
  }
}
