/*
 * Carries one cluster initialization request: database type, deployment mode, cluster naming,
 * tuning settings and the hosts to install on. It also declares the Bean Validation rules for that
 * request. Constraints without a groups attribute belong to the Default group, while the null
 * checks on compatibleType, lemHostInitInstances and syncMode run only when OnlineInstallGroup or
 * HaGroup is active. LemClusterGroupSequenceProvider chooses, per instance, which groups are
 * checked. @Valid on the host list makes validation descend into each LemHostInitInstance, and
 * equals, hashCode and toString all cover the same twenty fields.
 */
package com.wellebex.lightdb.model.install;

import com.wellebex.lightdb.hibernate.valid.LemClusterGroupSequenceProvider;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;
import org.hibernate.validator.group.GroupSequenceProvider;

/**
 * @Description LEM-集中初始化实体
 */
@GroupSequenceProvider(LemClusterGroupSequenceProvider.class)
public class LemClusterInitInstanceDto {

    /**
     * VIP信息
     */
    private String vip;

    /**
     * ntp
     */
    private String ntp;

    /**
     * 安装的数据库类型，包括 [1]LightDB数据库 [2]PostgreSQL数据库
     */
    @NotBlank(message = "数据库类型不能为空")
    @Pattern(regexp = "1|2", message = "数据库类型范围[1:LightDB，2:PostgreSQL]")
    private String dbType;

    /**
     * 安装部署的模式：[0]单机模式 [1]高可用模式 [2]分布式模式
     */
    @NotBlank(message = "部署模式不能为空")
    @Pattern(regexp = "0|1|2", message = "部署模式范围[0:Single，1:HA，2:Distribute]")
    private String deployMode;

    /**
     * 新建集群的名称
     */
    @NotBlank(message = "集群名称不能为空")
    private String clusterName;


    /**
     * 是否是首选集群
     */
    @NotNull(message = "首选集群不能为空")
    private Short clusterDefault;

    /**
     * 选择安装的数据库版本
     */
    private String dbVersion;

    /**
     * lvs信息
     */
    private String lvs;

    /**
     * sharedBuffer 容量
     */
    private Long sharedBuffer;

    /**
     * 数据库字符集
     */
    private String charset;

    /**
     * 集群类型
     */
    @NotNull(message = "集群类型不能为空")
    private Character clusterType;

    /**
     * 数据库兼容模式
     */
    @NotNull(message = "数据库兼容模式不能为空", groups = OnlineInstallGroup.class)
    @Pattern(regexp = "LightDB|Oracle|MySQL", message = "数据库兼容模式选择错误")
    private String compatibleType;

    /**
     * 实例化的主机
     */
    @Valid
    @NotEmpty(message = "实例化的主机不能为空", groups = OnlineInstallGroup.class)
    private List<LemHostInitInstance> lemHostInitInstances;


    /**
     * 主从同步结构模式：0、1、2
     */
    @NotNull(message = "主从同步结构模式不能为空", groups = HaGroup.class)
    @Pattern(regexp = "0|1|2", message = "主从同步结构模式选择错误")
    private String syncMode;

    /**
     * 开发者模式：true/false
     */
    @Pattern(regexp = "true|false", message = "开发者模式选择错误")
    private String developerMode;

    /**
     * 归档模式：true/false
     */
    @Pattern(regexp = "true|false", message = "归档模式模式选择错误")
    private String archiveMode;

    /**
     * 增量检查模式：true/false
     */
    @Pattern(regexp = "true|false", message = "增量检查模式选择错误")
    private String incrementalCheckPointsMode;

    /**
     * olType
     */
    private String olType;

    /**
     * share_buffer
     */
    private String shareBuffer;

    /**
     * effectiveCache
     */
    private String effectiveCache;

    /**
     *  集群初始化安装
     */
    public interface OnlineInstallGroup{
    }

    /**
     *  校验分组
     */
    public interface InTrustGroup{
    }

    /**
     *  高可用模式
     */
    public interface HaGroup{
    }

    /**
     *  校验分组
     */
    public interface DeveloperNoGroup{
    }

    /**
     *  开发者模式
     */
    public interface DeveloperGroup{
    }

    public String getVip() {
        return vip;
    }

    public String getNtp() {
        return ntp;
    }

    public String getDbType() {
        return dbType;
    }

    /**
     * The same whole-string rule applies here with "0", "1" or "2"; for example "3" or "01" is
     * rejected with the deploy-mode message.
     */
    public String getDeployMode() {
        return deployMode;
    }

    public String getClusterName() {
        return clusterName;
    }

    /**
     * Only non-null is required; no range is checked, so any short value, including negative ones,
     * passes validation.
     */
    public Short getClusterDefault() {
        return clusterDefault;
    }

    public String getDbVersion() {
        return dbVersion;
    }

    public String getLvs() {
        return lvs;
    }

    /**
     * This boxed Long is separate from the String shareBuffer field; each is compared and hashed
     * on its own, so setting one never affects the other.
     */
    public Long getSharedBuffer() {
        return sharedBuffer;
    }

    public String getCharset() {
        return charset;
    }

    /**
     * Must be non-null in the Default group, but any character is accepted, since no pattern or
     * range applies to it.
     */
    public Character getClusterType() {
        return clusterType;
    }

    public String getCompatibleType() {
        return compatibleType;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this DTO's
     * equals, hashCode and toString.
     */
    public List<LemHostInitInstance> getLemHostInitInstances() {
        return lemHostInitInstances;
    }

    /**
     * Null is rejected only when HaGroup is validated; a present value must be the whole string
     * "0", "1" or "2" in every validation.
     */
    public String getSyncMode() {
        return syncMode;
    }

    /**
     * Kept as a String rather than a boolean. The case-sensitive pattern accepts only "true" or
     * "false", so "True" fails, while null passes because no null check is declared.
     */
    public String getDeveloperMode() {
        return developerMode;
    }

    public String getArchiveMode() {
        return archiveMode;
    }

    public String getIncrementalCheckPointsMode() {
        return incrementalCheckPointsMode;
    }

    public String getOlType() {
        return olType;
    }

    public String getShareBuffer() {
        return shareBuffer;
    }

    public String getEffectiveCache() {
        return effectiveCache;
    }

    public void setVip(final String vip) {
        this.vip = vip;
    }

    public void setNtp(final String ntp) {
        this.ntp = ntp;
    }

    public void setDbType(final String dbType) {
        this.dbType = dbType;
    }

    public void setDeployMode(final String deployMode) {
        this.deployMode = deployMode;
    }

    public void setClusterName(final String clusterName) {
        this.clusterName = clusterName;
    }

    public void setClusterDefault(final Short clusterDefault) {
        this.clusterDefault = clusterDefault;
    }

    public void setDbVersion(final String dbVersion) {
        this.dbVersion = dbVersion;
    }

    public void setLvs(final String lvs) {
        this.lvs = lvs;
    }

    public void setSharedBuffer(final Long sharedBuffer) {
        this.sharedBuffer = sharedBuffer;
    }

    public void setCharset(final String charset) {
        this.charset = charset;
    }

    public void setClusterType(final Character clusterType) {
        this.clusterType = clusterType;
    }

    public void setCompatibleType(final String compatibleType) {
        this.compatibleType = compatibleType;
    }

    public void setLemHostInitInstances(final List<LemHostInitInstance> lemHostInitInstances) {
        this.lemHostInitInstances = lemHostInitInstances;
    }

    public void setSyncMode(final String syncMode) {
        this.syncMode = syncMode;
    }

    public void setDeveloperMode(final String developerMode) {
        this.developerMode = developerMode;
    }

    public void setArchiveMode(final String archiveMode) {
        this.archiveMode = archiveMode;
    }

    public void setIncrementalCheckPointsMode(final String incrementalCheckPointsMode) {
        this.incrementalCheckPointsMode = incrementalCheckPointsMode;
    }

    public void setOlType(final String olType) {
        this.olType = olType;
    }

    public void setShareBuffer(final String shareBuffer) {
        this.shareBuffer = shareBuffer;
    }

    public void setEffectiveCache(final String effectiveCache) {
        this.effectiveCache = effectiveCache;
    }

    /**
     * Two requests are equal only when all twenty fields match pairwise, with null equal only to
     * null. Checking stops at the first field that differs.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof LemClusterInitInstanceDto)) return false;
        final LemClusterInitInstanceDto other = (LemClusterInitInstanceDto) o;
        // Lets the other object refuse the comparison through its own canEqual, so a subclass that
        // narrows canEqual keeps equals symmetric in both directions.
        if (!other.canEqual(this)) return false;
        final Object thisVip = this.getVip(), otherVip = other.getVip();
        if (thisVip == null ? otherVip != null : !thisVip.equals(otherVip)) return false;
        final Object thisNtp = this.getNtp(), otherNtp = other.getNtp();
        if (thisNtp == null ? otherNtp != null : !thisNtp.equals(otherNtp)) return false;
        final Object thisDbType = this.getDbType(), otherDbType = other.getDbType();
        if (thisDbType == null ? otherDbType != null : !thisDbType.equals(otherDbType)) return false;
        final Object thisDeployMode = this.getDeployMode(), otherDeployMode = other.getDeployMode();
        if (thisDeployMode == null ? otherDeployMode != null : !thisDeployMode.equals(otherDeployMode)) return false;
        final Object thisClusterName = this.getClusterName(), otherClusterName = other.getClusterName();
        if (thisClusterName == null ? otherClusterName != null : !thisClusterName.equals(otherClusterName))
            return false;
        final Object thisClusterDefault = this.getClusterDefault(), otherClusterDefault = other.getClusterDefault();
        if (thisClusterDefault == null ? otherClusterDefault != null : !thisClusterDefault.equals(otherClusterDefault))
            return false;
        final Object thisDbVersion = this.getDbVersion(), otherDbVersion = other.getDbVersion();
        if (thisDbVersion == null ? otherDbVersion != null : !thisDbVersion.equals(otherDbVersion)) return false;
        final Object thisLvs = this.getLvs(), otherLvs = other.getLvs();
        if (thisLvs == null ? otherLvs != null : !thisLvs.equals(otherLvs)) return false;
        final Object thisSharedBuffer = this.getSharedBuffer(), otherSharedBuffer = other.getSharedBuffer();
        if (thisSharedBuffer == null ? otherSharedBuffer != null : !thisSharedBuffer.equals(otherSharedBuffer))
            return false;
        final Object thisCharset = this.getCharset(), otherCharset = other.getCharset();
        if (thisCharset == null ? otherCharset != null : !thisCharset.equals(otherCharset)) return false;
        final Object thisClusterType = this.getClusterType(), otherClusterType = other.getClusterType();
        if (thisClusterType == null ? otherClusterType != null : !thisClusterType.equals(otherClusterType))
            return false;
        final Object thisCompatibleType = this.getCompatibleType(), otherCompatibleType = other.getCompatibleType();
        if (thisCompatibleType == null ? otherCompatibleType != null : !thisCompatibleType.equals(otherCompatibleType))
            return false;
        // List equality compares elements in order using LemHostInitInstance.equals. That class
        // keeps Object's identity comparison, so two lists of distinct but identical host objects
        // are not equal.
        final Object thisLemHostInitInstances = this.getLemHostInitInstances(), otherLemHostInitInstances = other.getLemHostInitInstances();
        if (thisLemHostInitInstances == null ? otherLemHostInitInstances != null : !thisLemHostInitInstances.equals(otherLemHostInitInstances))
            return false;
        final Object thisSyncMode = this.getSyncMode(), otherSyncMode = other.getSyncMode();
        if (thisSyncMode == null ? otherSyncMode != null : !thisSyncMode.equals(otherSyncMode)) return false;
        final Object thisDeveloperMode = this.getDeveloperMode(), otherDeveloperMode = other.getDeveloperMode();
        if (thisDeveloperMode == null ? otherDeveloperMode != null : !thisDeveloperMode.equals(otherDeveloperMode))
            return false;
        final Object thisArchiveMode = this.getArchiveMode(), otherArchiveMode = other.getArchiveMode();
        if (thisArchiveMode == null ? otherArchiveMode != null : !thisArchiveMode.equals(otherArchiveMode))
            return false;
        final Object thisIncrementalCheckPointsMode = this.getIncrementalCheckPointsMode(), otherIncrementalCheckPointsMode = other.getIncrementalCheckPointsMode();
        if (thisIncrementalCheckPointsMode == null ? otherIncrementalCheckPointsMode != null : !thisIncrementalCheckPointsMode.equals(otherIncrementalCheckPointsMode))
            return false;
        final Object thisOlType = this.getOlType(), otherOlType = other.getOlType();
        if (thisOlType == null ? otherOlType != null : !thisOlType.equals(otherOlType)) return false;
        final Object thisShareBuffer = this.getShareBuffer(), otherShareBuffer = other.getShareBuffer();
        if (thisShareBuffer == null ? otherShareBuffer != null : !thisShareBuffer.equals(otherShareBuffer))
            return false;
        final Object thisEffectiveCache = this.getEffectiveCache(), otherEffectiveCache = other.getEffectiveCache();
        if (thisEffectiveCache == null ? otherEffectiveCache != null : !thisEffectiveCache.equals(otherEffectiveCache))
            return false;
        return true;
    }

    /**
     * Returns true for any instance of this class or a subclass. A subclass that adds fields can
     * override it to reject plain instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof LemClusterInitInstanceDto;
    }

    /**
     * Folds the same twenty fields that equals compares, in the same order, so equal objects
     * always get equal hash codes.
     */
    @Override
    public int hashCode() {
        // Each step computes result = result * 59 + fieldHash, and a null field counts as 43. With
        // every field null, the first step gives 1*59+43 = 102 and the second 102*59+43 = 6061.
        // Later steps overflow int and wrap silently, which is harmless for hashing.
        final int PRIME = 59;
        int result = 1;
        final Object $vip = this.getVip();
        result = result * PRIME + ($vip == null ? 43 : $vip.hashCode());
        final Object $ntp = this.getNtp();
        result = result * PRIME + ($ntp == null ? 43 : $ntp.hashCode());
        final Object $dbType = this.getDbType();
        result = result * PRIME + ($dbType == null ? 43 : $dbType.hashCode());
        final Object $deployMode = this.getDeployMode();
        result = result * PRIME + ($deployMode == null ? 43 : $deployMode.hashCode());
        final Object $clusterName = this.getClusterName();
        result = result * PRIME + ($clusterName == null ? 43 : $clusterName.hashCode());
        final Object $clusterDefault = this.getClusterDefault();
        result = result * PRIME + ($clusterDefault == null ? 43 : $clusterDefault.hashCode());
        final Object $dbVersion = this.getDbVersion();
        result = result * PRIME + ($dbVersion == null ? 43 : $dbVersion.hashCode());
        final Object $lvs = this.getLvs();
        result = result * PRIME + ($lvs == null ? 43 : $lvs.hashCode());
        final Object $sharedBuffer = this.getSharedBuffer();
        result = result * PRIME + ($sharedBuffer == null ? 43 : $sharedBuffer.hashCode());
        final Object $charset = this.getCharset();
        result = result * PRIME + ($charset == null ? 43 : $charset.hashCode());
        final Object $clusterType = this.getClusterType();
        result = result * PRIME + ($clusterType == null ? 43 : $clusterType.hashCode());
        final Object $compatibleType = this.getCompatibleType();
        result = result * PRIME + ($compatibleType == null ? 43 : $compatibleType.hashCode());
        // A list's hash combines its elements' hashes, and LemHostInitInstance does not override
        // hashCode, so this value follows object identity rather than host content.
        final Object $lemHostInitInstances = this.getLemHostInitInstances();
        result = result * PRIME + ($lemHostInitInstances == null ? 43 : $lemHostInitInstances.hashCode());
        final Object $syncMode = this.getSyncMode();
        result = result * PRIME + ($syncMode == null ? 43 : $syncMode.hashCode());
        final Object $developerMode = this.getDeveloperMode();
        result = result * PRIME + ($developerMode == null ? 43 : $developerMode.hashCode());
        final Object $archiveMode = this.getArchiveMode();
        result = result * PRIME + ($archiveMode == null ? 43 : $archiveMode.hashCode());
        final Object $incrementalCheckPointsMode = this.getIncrementalCheckPointsMode();
        result = result * PRIME + ($incrementalCheckPointsMode == null ? 43 : $incrementalCheckPointsMode.hashCode());
        final Object $olType = this.getOlType();
        result = result * PRIME + ($olType == null ? 43 : $olType.hashCode());
        final Object $shareBuffer = this.getShareBuffer();
        result = result * PRIME + ($shareBuffer == null ? 43 : $shareBuffer.hashCode());
        final Object $effectiveCache = this.getEffectiveCache();
        result = result * PRIME + ($effectiveCache == null ? 43 : $effectiveCache.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists every field, including the host list, whose elements print in Object's default
        // class-and-hash form because LemHostInitInstance has no toString of its own.
        return "LemClusterInitInstanceDto(vip=" + this.getVip() + ", ntp=" + this.getNtp() + ", dbType=" + this.getDbType() + ", deployMode=" + this.getDeployMode() + ", clusterName=" + this.getClusterName() + ", clusterDefault=" + this.getClusterDefault() + ", dbVersion=" + this.getDbVersion() + ", lvs=" + this.getLvs() + ", sharedBuffer=" + this.getSharedBuffer() + ", charset=" + this.getCharset() + ", clusterType=" + this.getClusterType() + ", compatibleType=" + this.getCompatibleType() + ", lemHostInitInstances=" + this.getLemHostInitInstances() + ", syncMode=" + this.getSyncMode() + ", developerMode=" + this.getDeveloperMode() + ", archiveMode=" + this.getArchiveMode() + ", incrementalCheckPointsMode=" + this.getIncrementalCheckPointsMode() + ", olType=" + this.getOlType() + ", shareBuffer=" + this.getShareBuffer() + ", effectiveCache=" + this.getEffectiveCache() + ")";
    }

}
