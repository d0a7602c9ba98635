/*
 * Holds one traffic sample for a single network card of a host as a mutable bean: host identity,
 * card name, transmitted and received totals with their increments as Long values, a sample time
 * and integer timeline values. Setters store values unchecked and nothing here computes the
 * increments, so each field holds only what a caller stored. equals, hashCode and toString read
 * all eleven fields through the getters, so samples are equal only when every field, sampleTime
 * included, matches.
 */
package com.wellebex.lightdb.model.host;

import java.util.Date;

public class LemHostNetwork {

    /**
     * Compared like any other field in equals, so two samples with the same id but different
     * traffic values are not equal.
     */
    private Long id;
    /**
     * IP地址
     */
    private String hostIp;
    /**
     * 主机名
     */
    private String hostName;
    /**
     * 网卡设备名称
     */
    private String networkCardName;
    /**
     * 传输流量
     */
    private Long transportTraffic;
    /**
     * 传输流量（增量）
     */
    private Long transportTrafficIncrement;
    /**
     * 接收流量
     */
    private Long receiveTraffic;
    /**
     * 接收流量（增量）
     */
    private Long receiveTrafficIncrement;
    /**
     * 采样时间
     */
    private Date sampleTime = new Date();

    /**
     * Integer wrapper, so null stays distinct from 0 in equals, hashCode and toString.
     */
    private Integer timeline;

    private Integer timelineIncr;

    /**
     * Leaves all fields null except sampleTime, which its initializer sets to the construction
     * instant right after super() returns; equals therefore tells apart two fresh objects created
     * in different milliseconds.
     */
    public LemHostNetwork() {
        super();
    }

    public Long getId() {
        return id;
    }

    public String getHostIp() {
        return hostIp;
    }

    public String getHostName() {
        return hostName;
    }

    public String getNetworkCardName() {
        return networkCardName;
    }

    public Long getTransportTraffic() {
        return transportTraffic;
    }

    public Long getTransportTrafficIncrement() {
        return transportTrafficIncrement;
    }

    public Long getReceiveTraffic() {
        return receiveTraffic;
    }

    public Long getReceiveTrafficIncrement() {
        return receiveTrafficIncrement;
    }

    /**
     * Returns the stored Date object, not a copy, so mutating it through setTime changes what this
     * sample's equals and hashCode return.
     */
    public Date getSampleTime() {
        return sampleTime;
    }

    public Integer getTimeline() {
        return timeline;
    }

    public Integer getTimelineIncr() {
        return timelineIncr;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setHostIp(final String hostIp) {
        this.hostIp = hostIp;
    }

    public void setHostName(final String hostName) {
        this.hostName = hostName;
    }

    public void setNetworkCardName(final String networkCardName) {
        this.networkCardName = networkCardName;
    }

    /**
     * The traffic fields are boxed Longs, so null (never set) and 0L are different states to
     * equals and toString.
     */
    public void setTransportTraffic(final Long transportTraffic) {
        this.transportTraffic = transportTraffic;
    }

    public void setTransportTrafficIncrement(final Long transportTrafficIncrement) {
        this.transportTrafficIncrement = transportTrafficIncrement;
    }

    public void setReceiveTraffic(final Long receiveTraffic) {
        this.receiveTraffic = receiveTraffic;
    }

    public void setReceiveTrafficIncrement(final Long receiveTrafficIncrement) {
        this.receiveTrafficIncrement = receiveTrafficIncrement;
    }

    public void setSampleTime(final Date sampleTime) {
        this.sampleTime = sampleTime;
    }

    public void setTimeline(final Integer timeline) {
        this.timeline = timeline;
    }

    public void setTimelineIncr(final Integer timelineIncr) {
        this.timelineIncr = timelineIncr;
    }

    /**
     * Checks fields in declaration order with the same null-safe test as each pair and stops at
     * the first mismatch; Long.equals compares values, so separately boxed equal totals still
     * match.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LemHostNetwork)) {
            return false;
        }
        final LemHostNetwork other = (LemHostNetwork) o;
        // Lets a subclass that overrides canEqual refuse the comparison, which keeps a.equals(b)
        // and b.equals(a) in step.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$id = getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        final Object this$hostIp = getHostIp();
        final Object other$hostIp = other.getHostIp();
        if (this$hostIp == null ? other$hostIp != null : !this$hostIp.equals(other$hostIp)) {
            return false;
        }
        final Object this$hostName = getHostName();
        final Object other$hostName = other.getHostName();
        if (this$hostName == null ? other$hostName != null : !this$hostName.equals(other$hostName)) {
            return false;
        }
        final Object this$networkCardName = getNetworkCardName();
        final Object other$networkCardName = other.getNetworkCardName();
        if (this$networkCardName == null ? other$networkCardName != null
            : !this$networkCardName.equals(other$networkCardName)) {
            return false;
        }
        final Object this$transportTraffic = getTransportTraffic();
        final Object other$transportTraffic = other.getTransportTraffic();
        if (this$transportTraffic == null ? other$transportTraffic != null
            : !this$transportTraffic.equals(other$transportTraffic)) {
            return false;
        }
        final Object this$transportTrafficIncrement = getTransportTrafficIncrement();
        final Object other$transportTrafficIncrement = other.getTransportTrafficIncrement();
        if (this$transportTrafficIncrement == null ? other$transportTrafficIncrement != null
            : !this$transportTrafficIncrement.equals(other$transportTrafficIncrement)) {
            return false;
        }
        final Object this$receiveTraffic = getReceiveTraffic();
        final Object other$receiveTraffic = other.getReceiveTraffic();
        if (this$receiveTraffic == null ? other$receiveTraffic != null : !this$receiveTraffic.equals(other$receiveTraffic)) {
            return false;
        }
        final Object this$receiveTrafficIncrement = getReceiveTrafficIncrement();
        final Object other$receiveTrafficIncrement = other.getReceiveTrafficIncrement();
        if (this$receiveTrafficIncrement == null ? other$receiveTrafficIncrement != null
            : !this$receiveTrafficIncrement.equals(other$receiveTrafficIncrement)) {
            return false;
        }
        final Object this$sampleTime = getSampleTime();
        final Object other$sampleTime = other.getSampleTime();
        if (this$sampleTime == null ? other$sampleTime != null : !this$sampleTime.equals(other$sampleTime)) {
            return false;
        }
        final Object this$timeline = getTimeline();
        final Object other$timeline = other.getTimeline();
        if (this$timeline == null ? other$timeline != null : !this$timeline.equals(other$timeline)) {
            return false;
        }
        final Object this$timelineIncr = getTimelineIncr();
        final Object other$timelineIncr = other.getTimelineIncr();
        if (this$timelineIncr == null ? other$timelineIncr != null : !this$timelineIncr.equals(other$timelineIncr)) {
            return false;
        }
        return true;
    }

    /**
     * Accepts this class and any subclass unless the subclass overrides it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof LemHostNetwork;
    }

    /**
     * Uses the same fields as equals, so equal samples always hash alike; the value changes when
     * any field is set, so an instance must leave a hash-based collection before it is modified.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = getId();
        // Example: id = 7L hashes to 7, giving 1 * 59 + 7 = 66; a null hostIp then gives 66 * 59 +
        // 43 = 3937.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $hostIp = getHostIp();
        result = result * PRIME + ($hostIp == null ? 43 : $hostIp.hashCode());
        final Object $hostName = getHostName();
        result = result * PRIME + ($hostName == null ? 43 : $hostName.hashCode());
        final Object $networkCardName = getNetworkCardName();
        result = result * PRIME + ($networkCardName == null ? 43 : $networkCardName.hashCode());
        final Object $transportTraffic = getTransportTraffic();
        result = result * PRIME + ($transportTraffic == null ? 43 : $transportTraffic.hashCode());
        final Object $transportTrafficIncrement = getTransportTrafficIncrement();
        result = result * PRIME + ($transportTrafficIncrement == null ? 43 : $transportTrafficIncrement.hashCode());
        final Object $receiveTraffic = getReceiveTraffic();
        // Long.hashCode XORs the high and low 32 bits, so totals above the int range still
        // contribute all their bits.
        result = result * PRIME + ($receiveTraffic == null ? 43 : $receiveTraffic.hashCode());
        final Object $receiveTrafficIncrement = getReceiveTrafficIncrement();
        result = result * PRIME + ($receiveTrafficIncrement == null ? 43 : $receiveTrafficIncrement.hashCode());
        final Object $sampleTime = getSampleTime();
        result = result * PRIME + ($sampleTime == null ? 43 : $sampleTime.hashCode());
        final Object $timeline = getTimeline();
        result = result * PRIME + ($timeline == null ? 43 : $timeline.hashCode());
        final Object $timelineIncr = getTimelineIncr();
        result = result * PRIME + ($timelineIncr == null ? 43 : $timelineIncr.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Concatenation prints null fields as null and the sample time through Date.toString, in
        // the same field order as equals.
        return "LemHostNetwork(id=" + getId()
               + ", hostIp=" + getHostIp()
               + ", hostName=" + getHostName()
               + ", networkCardName=" + getNetworkCardName()
               + ", transportTraffic=" + getTransportTraffic()
               + ", transportTrafficIncrement=" + getTransportTrafficIncrement()
               + ", receiveTraffic=" + getReceiveTraffic()
               + ", receiveTrafficIncrement=" + getReceiveTrafficIncrement()
               + ", sampleTime=" + getSampleTime()
               + ", timeline=" + getTimeline()
               + ", timelineIncr=" + getTimelineIncr()
               + ")";
    }
}
