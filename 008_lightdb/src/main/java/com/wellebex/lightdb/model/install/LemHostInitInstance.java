/*
 * Describes one host in a cluster initialization request: connection details, database node role
 * and priority, sync method, ports, passwords and the LTHOME/LTDATA/LTBASE paths. Instances sit in
 * LemClusterInitInstanceDto's host list, and @Valid there makes these constraints run with the
 * parent. No equals or hashCode override exists, so two instances are equal only when they are the
 * same object.
 */
package com.wellebex.lightdb.model.install;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

/**
 * @Description LEM-初始化安装主机信息
 */
public class LemHostInitInstance {

    /**
     * 主机id
     */
    private Integer hostId;

    /**
     * 主机Ip
     */
    @Pattern(regexp="^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$")
    @NotNull
    String hostIp;

    /**
     * 主机端口
     */
    String hostPort;

    /**
     * 主机用户名
     */
    String hostUser;

    /**
     *主机密码
     */
    String hostPwd;

    /**
     *主机数据库节点角色
     */
    String role;

    /**
     * 数据库节点优先级
     */
    String priority;

    /**
     * 数据库id
     */
    Integer id;

    /**
     * 同步方式
     */
    String sync;

    /**
     * 端口定义
     */
    Integer port;

    /**
     * 数据库密码
     */
    String password;


    /**
     * LTHOME
     */
    @NotNull
    String ltHome;
    /**
     * LTDATA
     */
    @NotNull
    String ltData;

    /**
     * LTBASE
     */
    @NotNull
    String ltBase;

    /**
     * Required like the three path fields above; there is no range check, so any integer,
     * including zero, passes.
     */
    @NotNull
    Integer installDatabaseId;

    public Integer getHostId() {
        return hostId;
    }

    public String getHostIp() {
        return hostIp;
    }

    /**
     * Kept as an unchecked String, whereas port is an Integer, so the two port fields follow
     * different rules.
     */
    public String getHostPort() {
        return hostPort;
    }

    public String getHostUser() {
        return hostUser;
    }

    public String getHostPwd() {
        return hostPwd;
    }

    public String getRole() {
        return role;
    }

    public String getPriority() {
        return priority;
    }

    public Integer getId() {
        return id;
    }

    public String getSync() {
        return sync;
    }

    public Integer getPort() {
        return port;
    }

    public String getPassword() {
        return password;
    }

    public String getLtHome() {
        return ltHome;
    }

    public String getLtData() {
        return ltData;
    }

    public String getLtBase() {
        return ltBase;
    }

    public Integer getInstallDatabaseId() {
        return installDatabaseId;
    }

    public void setHostId(final Integer hostId) {
        this.hostId = hostId;
    }

    /**
     * Stores the value as given; the address pattern is applied only during validation, not when
     * set.
     */
    public void setHostIp(final String hostIp) {
        this.hostIp = hostIp;
    }

    public void setHostPort(final String hostPort) {
        this.hostPort = hostPort;
    }

    public void setHostUser(final String hostUser) {
        this.hostUser = hostUser;
    }

    public void setHostPwd(final String hostPwd) {
        this.hostPwd = hostPwd;
    }

    public void setRole(final String role) {
        this.role = role;
    }

    public void setPriority(final String priority) {
        this.priority = priority;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setSync(final String sync) {
        this.sync = sync;
    }

    public void setPort(final Integer port) {
        this.port = port;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setLtHome(final String ltHome) {
        this.ltHome = ltHome;
    }

    public void setLtData(final String ltData) {
        this.ltData = ltData;
    }

    public void setLtBase(final String ltBase) {
        this.ltBase = ltBase;
    }

    public void setInstallDatabaseId(final Integer installDatabaseId) {
        this.installDatabaseId = installDatabaseId;
    }

}
