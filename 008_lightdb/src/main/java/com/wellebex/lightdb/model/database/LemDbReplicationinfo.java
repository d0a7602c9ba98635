/*
 * Holds one replication sample for a database instance: its address, application name, ports, lag
 * sizes and times, log positions, state, timestamps and timeline, with most numeric values paired
 * with an Incr-suffixed twin. Lombok supplies the accessors, and the hand-written equals, hashCode
 * and toString read every field through those getters in the same fixed order. calcInstancePort is
 * the only logic here: it derives a port from applicationName and instanceIp, so both must be set
 * before it is called.
 */
package com.wellebex.lightdb.model.database;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class LemDbReplicationinfo {

    /**
     * Part of equality and the hash, so two samples with identical metrics but different ids are
     * never equal.
     */
    private Integer id;
    /**
     * 实例IP
     */
    private String instanceIp;
    /**
     * 应用名称
     */
    private String applicationName;
    /**
     * 实例端口
     */
    private Integer instancePort;
    /**
     * 增量实例端口
     */
    private Integer instancePortIncr;
    /**
     * The lag values are BigDecimal, so equals below uses BigDecimal.equals, which also compares
     * scale: 1.0 and 1.00 make two samples unequal even though they are numerically the same.
     */
    private BigDecimal writelatencysize;
    private BigDecimal writelatencysizeIncr;
    private BigDecimal flushlatencysize;
    private BigDecimal flushlatencysizeIncr;
    private BigDecimal replaylatencysize;
    private BigDecimal replaylatencysizeIncr;
    private BigDecimal writelatencytime;
    private BigDecimal writelatencytimeIncr;
    private BigDecimal flushlatencytime;
    private BigDecimal flushlatencytimeIncr;
    private BigDecimal replaylatencytime;
    private BigDecimal replaylatencytimeIncr;
    /**
     * Log positions are kept as text and compared character by character in equals, so the same
     * position written in a different form counts as a different value.
     */
    private String writelsn;
    private String flushlsn;
    private String replaylsn;
    /**
     * 复制状态
     */
    private String state;
    /**
     * PG后台进程启动时间
     */
    private Date backendstarttime;
    /**
     * 采集时间，默认为当前时间
     */
    private Date sampleTime = new Date();

    /**
     * Timeline and its Incr twin are the last fields in equals, hashCode and toString; keeping
     * that order lets the three methods stay aligned when fields are added.
     */
    private Integer timeline;
    private Integer timelineIncr;



    /**
     * Compares field by field and returns false at the first mismatch, so the order of checks only
     * affects speed, not the result.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof LemDbReplicationinfo)) return false;
        final LemDbReplicationinfo other = (LemDbReplicationinfo) o;
        // Asking the other object's canEqual keeps equality symmetric: a subclass that overrides
        // canEqual to reject this base type makes both directions return false.
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // This null-safe pattern, repeated for every field, treats two nulls as equal and a null
        // against a value as unequal, without ever calling equals on null.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$instanceIp = this.getInstanceIp();
        final Object other$instanceIp = other.getInstanceIp();
        if (this$instanceIp == null ? other$instanceIp != null : !this$instanceIp.equals(other$instanceIp))
            return false;
        final Object this$applicationName = this.getApplicationName();
        final Object other$applicationName = other.getApplicationName();
        if (this$applicationName == null ? other$applicationName != null : !this$applicationName.equals(other$applicationName))
            return false;
        final Object this$instancePort = this.getInstancePort();
        final Object other$instancePort = other.getInstancePort();
        if (this$instancePort == null ? other$instancePort != null : !this$instancePort.equals(other$instancePort))
            return false;
        final Object this$instancePortIncr = this.getInstancePortIncr();
        final Object other$instancePortIncr = other.getInstancePortIncr();
        if (this$instancePortIncr == null ? other$instancePortIncr != null : !this$instancePortIncr.equals(other$instancePortIncr))
            return false;
        final Object this$writelatencysize = this.getWritelatencysize();
        final Object other$writelatencysize = other.getWritelatencysize();
        if (this$writelatencysize == null ? other$writelatencysize != null : !this$writelatencysize.equals(other$writelatencysize))
            return false;
        final Object this$writelatencysizeIncr = this.getWritelatencysizeIncr();
        final Object other$writelatencysizeIncr = other.getWritelatencysizeIncr();
        if (this$writelatencysizeIncr == null ? other$writelatencysizeIncr != null : !this$writelatencysizeIncr.equals(other$writelatencysizeIncr))
            return false;
        final Object this$flushlatencysize = this.getFlushlatencysize();
        final Object other$flushlatencysize = other.getFlushlatencysize();
        if (this$flushlatencysize == null ? other$flushlatencysize != null : !this$flushlatencysize.equals(other$flushlatencysize))
            return false;
        final Object this$flushlatencysizeIncr = this.getFlushlatencysizeIncr();
        final Object other$flushlatencysizeIncr = other.getFlushlatencysizeIncr();
        if (this$flushlatencysizeIncr == null ? other$flushlatencysizeIncr != null : !this$flushlatencysizeIncr.equals(other$flushlatencysizeIncr))
            return false;
        final Object this$replaylatencysize = this.getReplaylatencysize();
        final Object other$replaylatencysize = other.getReplaylatencysize();
        if (this$replaylatencysize == null ? other$replaylatencysize != null : !this$replaylatencysize.equals(other$replaylatencysize))
            return false;
        final Object this$replaylatencysizeIncr = this.getReplaylatencysizeIncr();
        final Object other$replaylatencysizeIncr = other.getReplaylatencysizeIncr();
        if (this$replaylatencysizeIncr == null ? other$replaylatencysizeIncr != null : !this$replaylatencysizeIncr.equals(other$replaylatencysizeIncr))
            return false;
        final Object this$writelatencytime = this.getWritelatencytime();
        final Object other$writelatencytime = other.getWritelatencytime();
        if (this$writelatencytime == null ? other$writelatencytime != null : !this$writelatencytime.equals(other$writelatencytime))
            return false;
        final Object this$writelatencytimeIncr = this.getWritelatencytimeIncr();
        final Object other$writelatencytimeIncr = other.getWritelatencytimeIncr();
        if (this$writelatencytimeIncr == null ? other$writelatencytimeIncr != null : !this$writelatencytimeIncr.equals(other$writelatencytimeIncr))
            return false;
        final Object this$flushlatencytime = this.getFlushlatencytime();
        final Object other$flushlatencytime = other.getFlushlatencytime();
        if (this$flushlatencytime == null ? other$flushlatencytime != null : !this$flushlatencytime.equals(other$flushlatencytime))
            return false;
        final Object this$flushlatencytimeIncr = this.getFlushlatencytimeIncr();
        final Object other$flushlatencytimeIncr = other.getFlushlatencytimeIncr();
        if (this$flushlatencytimeIncr == null ? other$flushlatencytimeIncr != null : !this$flushlatencytimeIncr.equals(other$flushlatencytimeIncr))
            return false;
        final Object this$replaylatencytime = this.getReplaylatencytime();
        final Object other$replaylatencytime = other.getReplaylatencytime();
        if (this$replaylatencytime == null ? other$replaylatencytime != null : !this$replaylatencytime.equals(other$replaylatencytime))
            return false;
        final Object this$replaylatencytimeIncr = this.getReplaylatencytimeIncr();
        final Object other$replaylatencytimeIncr = other.getReplaylatencytimeIncr();
        if (this$replaylatencytimeIncr == null ? other$replaylatencytimeIncr != null : !this$replaylatencytimeIncr.equals(other$replaylatencytimeIncr))
            return false;
        final Object this$writelsn = this.getWritelsn();
        final Object other$writelsn = other.getWritelsn();
        if (this$writelsn == null ? other$writelsn != null : !this$writelsn.equals(other$writelsn)) return false;
        final Object this$flushlsn = this.getFlushlsn();
        final Object other$flushlsn = other.getFlushlsn();
        if (this$flushlsn == null ? other$flushlsn != null : !this$flushlsn.equals(other$flushlsn)) return false;
        final Object this$replaylsn = this.getReplaylsn();
        final Object other$replaylsn = other.getReplaylsn();
        if (this$replaylsn == null ? other$replaylsn != null : !this$replaylsn.equals(other$replaylsn)) return false;
        final Object this$state = this.getState();
        final Object other$state = other.getState();
        if (this$state == null ? other$state != null : !this$state.equals(other$state)) return false;
        final Object this$backendstarttime = this.getBackendstarttime();
        final Object other$backendstarttime = other.getBackendstarttime();
        if (this$backendstarttime == null ? other$backendstarttime != null : !this$backendstarttime.equals(other$backendstarttime))
            return false;
        // sampleTime defaults to the moment of construction, so two objects built with identical
        // metrics a millisecond apart are unequal unless the caller sets sampleTime explicitly.
        final Object this$sampleTime = this.getSampleTime();
        final Object other$sampleTime = other.getSampleTime();
        if (this$sampleTime == null ? other$sampleTime != null : !this$sampleTime.equals(other$sampleTime))
            return false;
        final Object this$timeline = this.getTimeline();
        final Object other$timeline = other.getTimeline();
        if (this$timeline == null ? other$timeline != null : !this$timeline.equals(other$timeline)) return false;
        final Object this$timelineIncr = this.getTimelineIncr();
        final Object other$timelineIncr = other.getTimelineIncr();
        if (this$timelineIncr == null ? other$timelineIncr != null : !this$timelineIncr.equals(other$timelineIncr))
            return false;
        // Reached only when every one of the compared fields matched.
        return true;
    }

    /**
     * A subclass that adds fields should override this to test for its own type, so a base
     * instance is never reported equal to a richer subclass instance.
     */
    protected boolean canEqual(final Object other) {return other instanceof LemDbReplicationinfo;}

    /**
     * Folds each field into the result with result = result * 59 + fieldHash, using 43 for a null,
     * in the same field order as equals so equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // Worked example with all fields null: after id the result is 1 * 59 + 43 = 102, after
        // instanceIp it is 102 * 59 + 43 = 6061; later steps overflow int and wrap silently, which
        // is harmless for a hash.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $instanceIp = this.getInstanceIp();
        result = result * PRIME + ($instanceIp == null ? 43 : $instanceIp.hashCode());
        final Object $applicationName = this.getApplicationName();
        result = result * PRIME + ($applicationName == null ? 43 : $applicationName.hashCode());
        final Object $instancePort = this.getInstancePort();
        result = result * PRIME + ($instancePort == null ? 43 : $instancePort.hashCode());
        final Object $instancePortIncr = this.getInstancePortIncr();
        result = result * PRIME + ($instancePortIncr == null ? 43 : $instancePortIncr.hashCode());
        final Object $writelatencysize = this.getWritelatencysize();
        result = result * PRIME + ($writelatencysize == null ? 43 : $writelatencysize.hashCode());
        final Object $writelatencysizeIncr = this.getWritelatencysizeIncr();
        result = result * PRIME + ($writelatencysizeIncr == null ? 43 : $writelatencysizeIncr.hashCode());
        final Object $flushlatencysize = this.getFlushlatencysize();
        result = result * PRIME + ($flushlatencysize == null ? 43 : $flushlatencysize.hashCode());
        final Object $flushlatencysizeIncr = this.getFlushlatencysizeIncr();
        result = result * PRIME + ($flushlatencysizeIncr == null ? 43 : $flushlatencysizeIncr.hashCode());
        final Object $replaylatencysize = this.getReplaylatencysize();
        result = result * PRIME + ($replaylatencysize == null ? 43 : $replaylatencysize.hashCode());
        final Object $replaylatencysizeIncr = this.getReplaylatencysizeIncr();
        result = result * PRIME + ($replaylatencysizeIncr == null ? 43 : $replaylatencysizeIncr.hashCode());
        final Object $writelatencytime = this.getWritelatencytime();
        result = result * PRIME + ($writelatencytime == null ? 43 : $writelatencytime.hashCode());
        final Object $writelatencytimeIncr = this.getWritelatencytimeIncr();
        result = result * PRIME + ($writelatencytimeIncr == null ? 43 : $writelatencytimeIncr.hashCode());
        final Object $flushlatencytime = this.getFlushlatencytime();
        result = result * PRIME + ($flushlatencytime == null ? 43 : $flushlatencytime.hashCode());
        final Object $flushlatencytimeIncr = this.getFlushlatencytimeIncr();
        result = result * PRIME + ($flushlatencytimeIncr == null ? 43 : $flushlatencytimeIncr.hashCode());
        final Object $replaylatencytime = this.getReplaylatencytime();
        result = result * PRIME + ($replaylatencytime == null ? 43 : $replaylatencytime.hashCode());
        final Object $replaylatencytimeIncr = this.getReplaylatencytimeIncr();
        result = result * PRIME + ($replaylatencytimeIncr == null ? 43 : $replaylatencytimeIncr.hashCode());
        final Object $writelsn = this.getWritelsn();
        result = result * PRIME + ($writelsn == null ? 43 : $writelsn.hashCode());
        final Object $flushlsn = this.getFlushlsn();
        result = result * PRIME + ($flushlsn == null ? 43 : $flushlsn.hashCode());
        final Object $replaylsn = this.getReplaylsn();
        result = result * PRIME + ($replaylsn == null ? 43 : $replaylsn.hashCode());
        final Object $state = this.getState();
        result = result * PRIME + ($state == null ? 43 : $state.hashCode());
        final Object $backendstarttime = this.getBackendstarttime();
        result = result * PRIME + ($backendstarttime == null ? 43 : $backendstarttime.hashCode());
        final Object $sampleTime = this.getSampleTime();
        // The hash depends on mutable fields such as sampleTime, so changing any field after the
        // object is put into a HashSet or used as a HashMap key stops it being found there.
        result = result * PRIME + ($sampleTime == null ? 43 : $sampleTime.hashCode());
        final Object $timeline = this.getTimeline();
        result = result * PRIME + ($timeline == null ? 43 : $timeline.hashCode());
        final Object $timelineIncr = this.getTimelineIncr();
        result = result * PRIME + ($timelineIncr == null ? 43 : $timelineIncr.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Builds the text from the getters; null fields print as "null", and dates print through
        // Date.toString, which uses the default time zone.
        return "LemDbReplicationinfo(id=" + this.getId() + ", instanceIp=" + this.getInstanceIp() + ", applicationName=" + this.getApplicationName() + ", instancePort=" + this.getInstancePort() + ", instancePortIncr=" + this.getInstancePortIncr() + ", writelatencysize=" + this.getWritelatencysize() + ", writelatencysizeIncr=" + this.getWritelatencysizeIncr() + ", flushlatencysize=" + this.getFlushlatencysize() + ", flushlatencysizeIncr=" + this.getFlushlatencysizeIncr() + ", replaylatencysize=" + this.getReplaylatencysize() + ", replaylatencysizeIncr=" + this.getReplaylatencysizeIncr() + ", writelatencytime=" + this.getWritelatencytime() + ", writelatencytimeIncr=" + this.getWritelatencytimeIncr() + ", flushlatencytime=" + this.getFlushlatencytime() + ", flushlatencytimeIncr=" + this.getFlushlatencytimeIncr() + ", replaylatencytime=" + this.getReplaylatencytime() + ", replaylatencytimeIncr=" + this.getReplaylatencytimeIncr() + ", writelsn=" + this.getWritelsn() + ", flushlsn=" + this.getFlushlsn() + ", replaylsn=" + this.getReplaylsn() + ", state=" + this.getState() + ", backendstarttime=" + this.getBackendstarttime() + ", sampleTime=" + this.getSampleTime() + ", timeline=" + this.getTimeline() + ", timelineIncr=" + this.getTimelineIncr() + ")";
    }


    /**
     * 从应用名称中实例IP(去掉点号)之后的部分解析出实例端口
     */
    public Integer calcInstancePort() {
        final String replace = this.instanceIp.replaceAll("\\.", "");
        // lastIndexOf picks the final occurrence of the dotless IP, so digits that also appear
        // earlier in the name do not shift the cut; with applicationName "pg100055432" the match
        // starts at index 2.
        final int lastIndexOf = this.applicationName.lastIndexOf(replace);

        // Parses everything after the match: 2 + 5 = 7, so "5432" becomes 5432; the name must end
        // with the dotless IP followed only by decimal digits, since an empty or non-numeric tail,
        // or one beyond int range, makes parseInt throw NumberFormatException, and the result is
        // returned without being stored in instancePort.
        return Integer.parseInt(this.applicationName.substring(lastIndexOf + replace.length()));
    }
}
