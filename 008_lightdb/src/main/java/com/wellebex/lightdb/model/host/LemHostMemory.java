/*
 * Holds one memory sample of a host as a mutable bean: host identity, then memory, swap and
 * buffcache usage as BigDecimal amounts and percentages, each paired with an Incr field, plus a
 * sample time and integer timeline values. All state sits in private fields that are read and
 * written only through the getters and setters. No setter validates or derives anything, so every
 * value, each Incr included, is exactly what a caller stored. equals, hashCode and toString read
 * all eighteen fields through the getters, so two samples are equal only when every field matches.
 */
package com.wellebex.lightdb.model.host;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 服务器内存使用信息实体类
 */
public class LemHostMemory {

    /**
     * Starts null, as do all other fields except sampleTime; equals compares it like any other
     * field, so two samples with the same id but different readings are not equal.
     */
    private Long id;
    private String hostIp;
    private String hostName;
    /**
     * 内存使用量
     */
    private BigDecimal memoryUsageAmount;
    /**
     * 内存使用量增量
     */
    private BigDecimal memoryUsageAmountIncr;
    /**
     * 内存使用率
     */
    private BigDecimal memoryUsagePercent;

    /**
     * Paired with memoryUsagePercent, but nothing here computes it from earlier samples, so it
     * stays null until setMemoryUsagePercentIncr stores a value.
     */
    private BigDecimal memoryUsagePercentIncr;
    /**
     * 交换分区使用量
     */
    private BigDecimal swapUsageAmount;
    /**
     * 交换分区使用量增量
     */
    private BigDecimal swapUsageAmountIncr;
    /**
     * 交换区使用率
     */
    private BigDecimal swapUsagePercent;

    private BigDecimal swapUsagePercentIncr;

    /**
     * Set to the construction instant, so a new object already has a sample time; because equals
     * and hashCode include it, two otherwise identical objects built in different milliseconds
     * differ unless setSampleTime aligns them.
     */
    private Date sampleTime = new Date();

    /**
     * Integer wrapper, so null is a state distinct from 0, and equals treats null and 0 as
     * different.
     */
    private Integer timeline;

    private Integer timelineIncr;

    private BigDecimal buffcacheUsageAmount;

    private BigDecimal buffcacheUsageAmountIncr;

    private BigDecimal buffcacheUsagePercent;

    private BigDecimal buffcacheUsagePercentIncr;

    /**
     * Leaves every field null except sampleTime, which its field initializer sets right after
     * super() returns.
     */
    public LemHostMemory() {
        super();
    }


    public Long getId() {
        return this.id;
    }

    public String getHostIp() {
        return this.hostIp;
    }

    public String getHostName() {
        return hostName;
    }

    public BigDecimal getMemoryUsageAmount() {
        return this.memoryUsageAmount;
    }

    public BigDecimal getMemoryUsageAmountIncr() {
        return this.memoryUsageAmountIncr;
    }

    public BigDecimal getMemoryUsagePercent() {
        return this.memoryUsagePercent;
    }

    public BigDecimal getMemoryUsagePercentIncr() {
        return this.memoryUsagePercentIncr;
    }

    public BigDecimal getSwapUsageAmount() {
        return this.swapUsageAmount;
    }

    public BigDecimal getSwapUsageAmountIncr() {
        return this.swapUsageAmountIncr;
    }

    public BigDecimal getSwapUsagePercent() {
        return this.swapUsagePercent;
    }

    public BigDecimal getSwapUsagePercentIncr() {
        return this.swapUsagePercentIncr;
    }

    /**
     * Returns the stored Date itself, not a copy, so a caller that calls setTime on it changes
     * this sample and its hashCode.
     */
    public Date getSampleTime() {
        return this.sampleTime;
    }

    public Integer getTimeline() {
        return timeline;
    }

    public Integer getTimelineIncr() {
        return timelineIncr;
    }

    public BigDecimal getBuffcacheUsageAmount() {
        return buffcacheUsageAmount;
    }

    public BigDecimal getBuffcacheUsageAmountIncr() {
        return buffcacheUsageAmountIncr;
    }

    public BigDecimal getBuffcacheUsagePercent() {
        return buffcacheUsagePercent;
    }

    public BigDecimal getBuffcacheUsagePercentIncr() {
        return buffcacheUsagePercentIncr;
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

    /**
     * Stores the reference as given; BigDecimal is immutable, so sharing the value with the caller
     * cannot change this sample later.
     */
    public void setMemoryUsageAmount(final BigDecimal memoryUsageAmount) {
        this.memoryUsageAmount = memoryUsageAmount;
    }

    public void setMemoryUsageAmountIncr(final BigDecimal memoryUsageAmountIncr) {
        this.memoryUsageAmountIncr = memoryUsageAmountIncr;
    }

    public void setMemoryUsagePercent(final BigDecimal memoryUsagePercent) {
        this.memoryUsagePercent = memoryUsagePercent;
    }

    public void setMemoryUsagePercentIncr(final BigDecimal memoryUsagePercentIncr) {
        this.memoryUsagePercentIncr = memoryUsagePercentIncr;
    }

    public void setSwapUsageAmount(final BigDecimal swapUsageAmount) {
        this.swapUsageAmount = swapUsageAmount;
    }

    public void setSwapUsageAmountIncr(final BigDecimal swapUsageAmountIncr) {
        this.swapUsageAmountIncr = swapUsageAmountIncr;
    }

    public void setSwapUsagePercent(final BigDecimal swapUsagePercent) {
        this.swapUsagePercent = swapUsagePercent;
    }

    public void setSwapUsagePercentIncr(final BigDecimal swapUsagePercentIncr) {
        this.swapUsagePercentIncr = swapUsagePercentIncr;
    }

    /**
     * Accepts null; equals, hashCode and toString all handle a null sample time.
     */
    public void setSampleTime(final Date sampleTime) {
        this.sampleTime = sampleTime;
    }

    public void setTimeline(final Integer timeline) {
        this.timeline = timeline;
    }

    public void setTimelineIncr(final Integer timelineIncr) {
        this.timelineIncr = timelineIncr;
    }

    public void setBuffcacheUsageAmount(final BigDecimal buffcacheUsageAmount) {
        this.buffcacheUsageAmount = buffcacheUsageAmount;
    }

    public void setBuffcacheUsageAmountIncr(final BigDecimal buffcacheUsageAmountIncr) {
        this.buffcacheUsageAmountIncr = buffcacheUsageAmountIncr;
    }

    public void setBuffcacheUsagePercent(final BigDecimal buffcacheUsagePercent) {
        this.buffcacheUsagePercent = buffcacheUsagePercent;
    }

    public void setBuffcacheUsagePercentIncr(final BigDecimal buffcacheUsagePercentIncr) {
        this.buffcacheUsagePercentIncr = buffcacheUsagePercentIncr;
    }

    /**
     * Compares fields in declaration order and returns false at the first mismatch; each pair is
     * null-safe, so both null counts as a match and exactly one null as a mismatch.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LemHostMemory)) {
            return false;
        }
        final LemHostMemory other = (LemHostMemory) o;
        // Asks the other object whether it accepts this one, so a subclass that overrides canEqual
        // to accept only its own type is unequal to a plain LemHostMemory from either side, which
        // keeps equals symmetric.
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
        // BigDecimal.equals also compares scale, so a stored 2.0 against 2.00 makes the samples
        // unequal even though compareTo calls them equal; BigDecimal.hashCode follows the same
        // rule, keeping hashCode consistent with equals.
        final Object this$memoryUsageAmount = getMemoryUsageAmount();
        final Object other$memoryUsageAmount = other.getMemoryUsageAmount();
        if (this$memoryUsageAmount == null ? other$memoryUsageAmount != null
            : !this$memoryUsageAmount.equals(other$memoryUsageAmount)) {
            return false;
        }
        final Object this$memoryUsageAmountIncr = getMemoryUsageAmountIncr();
        final Object other$memoryUsageAmountIncr = other.getMemoryUsageAmountIncr();
        if (this$memoryUsageAmountIncr == null ? other$memoryUsageAmountIncr != null
            : !this$memoryUsageAmountIncr.equals(other$memoryUsageAmountIncr)) {
            return false;
        }
        final Object this$memoryUsagePercent = getMemoryUsagePercent();
        final Object other$memoryUsagePercent = other.getMemoryUsagePercent();
        if (this$memoryUsagePercent == null ? other$memoryUsagePercent != null
            : !this$memoryUsagePercent.equals(other$memoryUsagePercent)) {
            return false;
        }
        final Object this$memoryUsagePercentIncr = getMemoryUsagePercentIncr();
        final Object other$memoryUsagePercentIncr = other.getMemoryUsagePercentIncr();
        if (this$memoryUsagePercentIncr == null ? other$memoryUsagePercentIncr != null
            : !this$memoryUsagePercentIncr.equals(other$memoryUsagePercentIncr)) {
            return false;
        }
        final Object this$swapUsageAmount = getSwapUsageAmount();
        final Object other$swapUsageAmount = other.getSwapUsageAmount();
        if (this$swapUsageAmount == null ? other$swapUsageAmount != null
            : !this$swapUsageAmount.equals(other$swapUsageAmount)) {
            return false;
        }
        final Object this$swapUsageAmountIncr = getSwapUsageAmountIncr();
        final Object other$swapUsageAmountIncr = other.getSwapUsageAmountIncr();
        if (this$swapUsageAmountIncr == null ? other$swapUsageAmountIncr != null
            : !this$swapUsageAmountIncr.equals(other$swapUsageAmountIncr)) {
            return false;
        }
        final Object this$swapUsagePercent = getSwapUsagePercent();
        final Object other$swapUsagePercent = other.getSwapUsagePercent();
        if (this$swapUsagePercent == null ? other$swapUsagePercent != null
            : !this$swapUsagePercent.equals(other$swapUsagePercent)) {
            return false;
        }
        final Object this$swapUsagePercentIncr = getSwapUsagePercentIncr();
        final Object other$swapUsagePercentIncr = other.getSwapUsagePercentIncr();
        if (this$swapUsagePercentIncr == null ? other$swapUsagePercentIncr != null
            : !this$swapUsagePercentIncr.equals(other$swapUsagePercentIncr)) {
            return false;
        }
        // Date.equals compares millisecond values, so two distinct Date objects for the same
        // instant still match.
        final Object this$sampleTime = getSampleTime();
        final Object other$sampleTime = other.getSampleTime();
        if (this$sampleTime == null ? other$sampleTime != null : !this$sampleTime.equals(other$sampleTime)) {
            return false;
        }
        // Integer.equals compares values, so two separately boxed 1000s match where a reference
        // comparison could fail.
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
        final Object this$buffcacheUsageAmount = getBuffcacheUsageAmount();
        final Object other$buffcacheUsageAmount = other.getBuffcacheUsageAmount();
        if (this$buffcacheUsageAmount == null ? other$buffcacheUsageAmount != null
            : !this$buffcacheUsageAmount.equals(other$buffcacheUsageAmount)) {
            return false;
        }
        final Object this$buffcacheUsageAmountIncr = getBuffcacheUsageAmountIncr();
        final Object other$buffcacheUsageAmountIncr = other.getBuffcacheUsageAmountIncr();
        if (this$buffcacheUsageAmountIncr == null ? other$buffcacheUsageAmountIncr != null
            : !this$buffcacheUsageAmountIncr.equals(other$buffcacheUsageAmountIncr)) {
            return false;
        }
        final Object this$buffcacheUsagePercent = getBuffcacheUsagePercent();
        final Object other$buffcacheUsagePercent = other.getBuffcacheUsagePercent();
        if (this$buffcacheUsagePercent == null ? other$buffcacheUsagePercent != null
            : !this$buffcacheUsagePercent.equals(other$buffcacheUsagePercent)) {
            return false;
        }
        final Object this$buffcacheUsagePercentIncr = getBuffcacheUsagePercentIncr();
        final Object other$buffcacheUsagePercentIncr = other.getBuffcacheUsagePercentIncr();
        if (this$buffcacheUsagePercentIncr == null ? other$buffcacheUsagePercentIncr != null
            : !this$buffcacheUsagePercentIncr.equals(other$buffcacheUsagePercentIncr)) {
            return false;
        }
        // Reached only when all eighteen field pairs matched.
        return true;
    }

    /**
     * Returns true for this class and any subclass; a subclass that adds fields can override it so
     * that comparisons with base objects fail.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof LemHostMemory;
    }

    /**
     * Folds each field's hash into an int accumulator, using exactly the fields equals compares,
     * so equal objects always get equal hashes.
     */
    @Override
    public int hashCode() {
        // Each step multiplies by 59 and adds the field's hash, or 43 for null; int overflow
        // wraps, which Java defines and which hashing tolerates.
        final int PRIME = 59;
        int result = 1;
        final Object $id = getId();
        // Worked example: with id null the first step gives 1 * 59 + 43 = 102; with id = 5L,
        // Long.hashCode gives 5, so 1 * 59 + 5 = 64, and a null hostIp next gives 64 * 59 + 43 =
        // 3819.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $hostIp = getHostIp();
        result = result * PRIME + ($hostIp == null ? 43 : $hostIp.hashCode());
        final Object $hostName = getHostName();
        result = result * PRIME + ($hostName == null ? 43 : $hostName.hashCode());
        final Object $memoryUsageAmount = getMemoryUsageAmount();
        result = result * PRIME + ($memoryUsageAmount == null ? 43 : $memoryUsageAmount.hashCode());
        final Object $memoryUsageAmountIncr = getMemoryUsageAmountIncr();
        result = result * PRIME + ($memoryUsageAmountIncr == null ? 43 : $memoryUsageAmountIncr.hashCode());
        final Object $memoryUsagePercent = getMemoryUsagePercent();
        result = result * PRIME + ($memoryUsagePercent == null ? 43 : $memoryUsagePercent.hashCode());
        final Object $memoryUsagePercentIncr = getMemoryUsagePercentIncr();
        result = result * PRIME + ($memoryUsagePercentIncr == null ? 43 : $memoryUsagePercentIncr.hashCode());
        final Object $swapUsageAmount = getSwapUsageAmount();
        result = result * PRIME + ($swapUsageAmount == null ? 43 : $swapUsageAmount.hashCode());
        final Object $swapUsageAmountIncr = getSwapUsageAmountIncr();
        result = result * PRIME + ($swapUsageAmountIncr == null ? 43 : $swapUsageAmountIncr.hashCode());
        final Object $swapUsagePercent = getSwapUsagePercent();
        result = result * PRIME + ($swapUsagePercent == null ? 43 : $swapUsagePercent.hashCode());
        final Object $swapUsagePercentIncr = getSwapUsagePercentIncr();
        result = result * PRIME + ($swapUsagePercentIncr == null ? 43 : $swapUsagePercentIncr.hashCode());
        final Object $sampleTime = getSampleTime();
        // The hash changes whenever the sample time or any other field changes, so an instance
        // held in a HashSet or used as a HashMap key has to be removed before a setter is called
        // and re-added after, or lookups miss it.
        result = result * PRIME + ($sampleTime == null ? 43 : $sampleTime.hashCode());
        final Object $timeline = getTimeline();
        result = result * PRIME + ($timeline == null ? 43 : $timeline.hashCode());
        final Object $timelineIncr = getTimelineIncr();
        result = result * PRIME + ($timelineIncr == null ? 43 : $timelineIncr.hashCode());
        final Object $buffcacheUsageAmount = getBuffcacheUsageAmount();
        result = result * PRIME + ($buffcacheUsageAmount == null ? 43 : $buffcacheUsageAmount.hashCode());
        final Object $buffcacheUsageAmountIncr = getBuffcacheUsageAmountIncr();
        result = result * PRIME + ($buffcacheUsageAmountIncr == null ? 43 : $buffcacheUsageAmountIncr.hashCode());
        final Object $buffcacheUsagePercent = getBuffcacheUsagePercent();
        result = result * PRIME + ($buffcacheUsagePercent == null ? 43 : $buffcacheUsagePercent.hashCode());
        final Object $buffcacheUsagePercentIncr = getBuffcacheUsagePercentIncr();
        result = result * PRIME + ($buffcacheUsagePercentIncr == null ? 43 : $buffcacheUsagePercentIncr.hashCode());
        return result;
    }

    /**
     * Builds the text from the getters in field order; concatenation prints a null field as null,
     * for example LemHostMemory(id=null, hostIp=null, ...), and prints sampleTime through
     * Date.toString in the default time zone.
     */
    @Override
    public String toString() {
        return "LemHostMemory(id=" + getId()
               + ", hostIp=" + getHostIp()
               + ", hostName=" + getHostName()
               + ", memoryUsageAmount=" + getMemoryUsageAmount()
               + ", memoryUsageAmountIncr=" + getMemoryUsageAmountIncr()
               + ", memoryUsagePercent=" + getMemoryUsagePercent()
               + ", memoryUsagePercentIncr=" + getMemoryUsagePercentIncr()
               + ", swapUsageAmount=" + getSwapUsageAmount()
               + ", swapUsageAmountIncr=" + getSwapUsageAmountIncr()
               + ", swapUsagePercent=" + getSwapUsagePercent()
               + ", swapUsagePercentIncr=" + getSwapUsagePercentIncr()
               + ", sampleTime=" + getSampleTime()
               + ", timeline=" + getTimeline()
               + ", timelineIncr=" + getTimelineIncr()
               + ", buffcacheUsageAmount=" + getBuffcacheUsageAmount()
               + ", buffcacheUsageAmountIncr=" + getBuffcacheUsageAmountIncr()
               + ", buffcacheUsagePercent=" + getBuffcacheUsagePercent()
               + ", buffcacheUsagePercentIncr=" + getBuffcacheUsagePercentIncr()
               + ")";
    }
}
