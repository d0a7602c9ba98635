/*
 * Mutable data holder whose getters, setters, equals, hashCode and toString are generated by
 * Lombok from the fields below; it has no logic of its own, so every field starts null until
 * something sets it.
 */
package com.wellebex.lightdb.model;

import lombok.Data;

@Data
public class TopSqlModel {

    private String instanceIp;
    /**
     * Integer rather than int, so an unset port stays null instead of defaulting to 0.
     */
    private Integer instancePort;
    private String userid;
    private String userName;
    private Integer dbid;
    private String dbname;
    /**
     * This and most timing, block, WAL and session fields are Strings, so numeric sorting or
     * arithmetic on them needs parsing first.
     */
    private String totalExecTime;
    private Integer calls;
    private Integer rows;
    private String query;
    private String queryId;


    private String plans;
    private String totalPlanTime;
    private String minPlanTime;
    private String maxPlanTime;
    private String meanPlanTime;
    private String stddevPlanTime;

    private String minExecTime;
    private String meanExecTime;
    private String maxExecTime;
    private String stddevExecTime;

    private String sharedBlksHit;
    private String sharedBlksRead;
    private String sharedBlksDirtied;
    private String sharedBlksWritten;
    private String localBlksHit;
    private String localBlksRead;
    private String localBlksDirtied;
    private String localBlksWritten;
    private String tempBlksRead;
    private String tempBlksWritten;
    private String blkReadTime;
    private String blkWriteTime;

    private String walRecords;
    private String walFpi;
    private String walBytes;

    private String datid;
    private String datname;
    private String pid;
    private String leaderPid;
    private String usesysid;
    private String usename;
    private String applicationName;
    private String clientAddr;
    private String clientHostname;
    private String clientPort;
    private String backendStart;
    private String xactStart;
    private String queryStart;
    private String stateChange;
    private String waitEventType;
    private String waitEvent;
    private String state;
    private String backendXid;
    private String backendXmin;
    private String backendType;

    private String hostIp;
    private Integer agentPort;

    /**
     * Counted in the generated equals and hashCode like every other field, so two instances
     * differing only here are unequal.
     */
    private String fieldKey;

}
