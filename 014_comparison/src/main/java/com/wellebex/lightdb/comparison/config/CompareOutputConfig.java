/*
 * Spring binds properties under the "output" prefix into this bean, giving the write-result path
 * and the report path that AbstractComparison returns through its getters. A field stays null if
 * its property is absent.
 */
package com.wellebex.lightdb.comparison.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "output")
public class CompareOutputConfig {

    private String writeResultPath;

    private String reportPath;

    public String getWriteResultPath() {
        return writeResultPath;
    }

    public void setWriteResultPath(String writeResultPath) {
        this.writeResultPath = writeResultPath;
    }

    public String getReportPath() {
        return reportPath;
    }

    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }
}
