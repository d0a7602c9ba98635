/*
 * Extends LemHost with details used during installation: host hardware and OS facts, service start
 * commands, script and LTHOME/LTBASE/LTDATA paths, database account, port and tuning values. The
 * class is a plain mutable bean with no validation, and every accessor reads or writes its field
 * directly. Several fields share name and String type with LemClusterInitInstanceDto
 * (compatibleType, shareBuffer, effectiveCache, olType, archiveMode, incrementalCheckPointsMode),
 * so their values can pass between the two without conversion.
 */
package com.wellebex.lightdb.model.install;

import com.wellebex.lightdb.model.host.LemHost;

import java.util.List;

/**
 * Adds only fields and accessors, so equality, hashing and text form come from LemHost or Object
 * as declared there.
 */
public class LemHostInfo extends LemHost {
    /**
     *  NTP主节点开启命令
     */
    private String ntpStartCommand;

    /**
     *  keepalive开启命令
     */
    private String keepaliveStartCommand;

    /**
     *  主机系统
     */
    private String os;

    /**
     *  主机CPU
     */
    private String cpu;

    /**
     * 脚本路径
     */
    private String scriptPath;

    /**
     *  主机总内存
     */
    private Long totalMemory;

    /**
     * 字符集
     */
    private List<String> characterList;

    /**
     * ltbase
     */
    private String ltBase;

    /**
     * lthome
     */
    private String ltHome;

    /**
     * db密码
     */
    private String passWord;

    /**
     * db安装模式
     */
    private String installModePlugin;

    /**
     * 数据库兼容性
     */
    private String compatibleType;

    /**
     * 共享内存
     */
    private String shareBuffer;

    /**
     * lt_effective_cache_size
     */
    private String effectiveCache;

    /**
     * db用户名
     */
    private String user;

    /**
     * lightdb_workload
     */
    private String lightDbWorkload;

    /**
     * 数据库字符集
     */
    private String character;

    /**
     * LTDATA
     */
    private String ltData;

    /**
     * 端口号
     */
    private Integer port;

    /**
     * olType
     */
    private String olType;

    /**
     * 归档模式
     */
    private String archiveMode;

    /**
     * 增量模式
     */
    private String incrementalCheckPointsMode;

    public String getNtpStartCommand() {
        return ntpStartCommand;
    }

    public String getKeepaliveStartCommand() {
        return keepaliveStartCommand;
    }

    public String getOs() {
        return os;
    }

    public String getCpu() {
        return cpu;
    }

    public String getScriptPath() {
        return scriptPath;
    }

    /**
     * Boxed Long, so null stands for an unset value; unboxing it to a primitive long without a
     * null check throws NullPointerException.
     */
    public Long getTotalMemory() {
        return totalMemory;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller adding or removing entries changes
     * this object's list.
     */
    public List<String> getCharacterList() {
        return characterList;
    }

    public String getLtBase() {
        return ltBase;
    }

    public String getLtHome() {
        return ltHome;
    }

    /**
     * Returned exactly as stored, with no masking or transformation in this class.
     */
    public String getPassWord() {
        return passWord;
    }

    public String getInstallModePlugin() {
        return installModePlugin;
    }

    public String getCompatibleType() {
        return compatibleType;
    }

    /**
     * Held as a String here, while the cluster request carries both a String shareBuffer and a
     * Long sharedBuffer; any numeric use must parse this text.
     */
    public String getShareBuffer() {
        return shareBuffer;
    }

    public String getEffectiveCache() {
        return effectiveCache;
    }

    public String getUser() {
        return user;
    }

    public String getLightDbWorkload() {
        return lightDbWorkload;
    }

    /**
     * Holds a single character-set value, distinct from characterList, which keeps a whole list;
     * nothing here ties the two together.
     */
    public String getCharacter() {
        return character;
    }

    public String getLtData() {
        return ltData;
    }

    /**
     * Boxed Integer, unlike the String hostPort on LemHostInitInstance, so copying between them
     * needs an explicit conversion.
     */
    public Integer getPort() {
        return port;
    }

    public String getOlType() {
        return olType;
    }

    public String getArchiveMode() {
        return archiveMode;
    }

    public String getIncrementalCheckPointsMode() {
        return incrementalCheckPointsMode;
    }

    /**
     * Stores the command text verbatim; no check or escaping happens here.
     */
    public void setNtpStartCommand(final String ntpStartCommand) {
        this.ntpStartCommand = ntpStartCommand;
    }

    public void setKeepaliveStartCommand(final String keepaliveStartCommand) {
        this.keepaliveStartCommand = keepaliveStartCommand;
    }

    public void setOs(final String os) {
        this.os = os;
    }

    public void setCpu(final String cpu) {
        this.cpu = cpu;
    }

    public void setScriptPath(final String scriptPath) {
        this.scriptPath = scriptPath;
    }

    public void setTotalMemory(final Long totalMemory) {
        this.totalMemory = totalMemory;
    }

    public void setCharacterList(final List<String> characterList) {
        this.characterList = characterList;
    }

    public void setLtBase(final String ltBase) {
        this.ltBase = ltBase;
    }

    public void setLtHome(final String ltHome) {
        this.ltHome = ltHome;
    }

    public void setPassWord(final String passWord) {
        this.passWord = passWord;
    }

    public void setInstallModePlugin(final String installModePlugin) {
        this.installModePlugin = installModePlugin;
    }

    public void setCompatibleType(final String compatibleType) {
        this.compatibleType = compatibleType;
    }

    public void setShareBuffer(final String shareBuffer) {
        this.shareBuffer = shareBuffer;
    }

    public void setEffectiveCache(final String effectiveCache) {
        this.effectiveCache = effectiveCache;
    }

    public void setUser(final String user) {
        this.user = user;
    }

    public void setLightDbWorkload(final String lightDbWorkload) {
        this.lightDbWorkload = lightDbWorkload;
    }

    public void setCharacter(final String character) {
        this.character = character;
    }

    public void setLtData(final String ltData) {
        this.ltData = ltData;
    }

    public void setPort(final Integer port) {
        this.port = port;
    }

    public void setOlType(final String olType) {
        this.olType = olType;
    }

    public void setArchiveMode(final String archiveMode) {
        this.archiveMode = archiveMode;
    }

    public void setIncrementalCheckPointsMode(final String incrementalCheckPointsMode) {
        this.incrementalCheckPointsMode = incrementalCheckPointsMode;
    }

}
