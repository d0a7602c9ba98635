/*
 * Carries the filters, sorting and paging for a top-SQL lookup. Its custom instance setter keeps
 * this class's instance field and the inherited instance address in step.
 */
package com.wellebex.lightdb.model;

import com.wellebex.lightdb.dto.InstanceIpPortDto;

import java.util.List;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

/**
 * SqlTop
 *
 */
@Data
public class Topsql extends InstanceIpPortDto {

    private String sort;
    private String order;
    private String instance;
    private Integer size;
    private Integer hostId;
    private String userName;
    private String dbname;
    private String query;
    private String queryId;
    private List<String> xactStartTimeRange;
    private List<String> queryStartTimeRange;
    private String xactExecStartTime;
    private String xactExecEndTime;
    private String queryExecStartTime;
    private String queryExecEndTime;
    private String clientAddr;
    private List<String> state ;
    private String applicationName;
    private String pid;
    private String hostIp;
    private Integer agentPort;
    private String fieldKey;

    /**
     * Sets hostIp to the text before the first colon, so "host:5432" gives "host" and a value
     * without a colon is used whole. A blank instance leaves hostIp unchanged.
     */
    public void parseHost() {
        if (StringUtils.isNotBlank(this.instance)) {
            String[] split = instance.split(":");
            hostIp = split[0];
        }
    }

    /**
     * Lombok does not generate this setter because it is written here. This version also passes
     * the value to setInstanceIpPort.
     */
    public void setInstance(String instance) {
        this.instance = instance;
        this.setInstanceIpPort(instance);
    }
}
