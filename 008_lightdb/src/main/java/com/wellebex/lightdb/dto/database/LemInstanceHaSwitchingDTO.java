/*
 * Pairs a primary and a standby instance, both required and validated field by field through
 * @Valid, and exposes flat role, port and host-IP getters and setters that all act on the primary
 * alone.
 */
package com.wellebex.lightdb.dto.database;

import com.wellebex.lightdb.model.database.vo.LemInstanceHaVO;
import lombok.Data;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * <p><b>Title:</b><i>切换设置DTO</i></p>
 * <p>Desc:切换设置DTO</p>
 */
@Data
public class LemInstanceHaSwitchingDTO {

    /**
     * 主从关系 主
     */
    @Valid
    @NotNull
    private LemInstanceHaVO lemInstanceHaPrimary;

    /**
     * 主从关系 从
     */
    @Valid
    @NotNull
    private LemInstanceHaVO lemInstanceHaStandby;



    public String getInstanceRole(){
       return this.getLemInstanceHaPrimary().getInstanceRole();
    }

    /**
     * The port comes back as a String, matching the primary's own port type.
     */
    public String getInstancePort(){
        return this.getLemInstanceHaPrimary().getInstancePort();
    }

    public String getHostIp(){
        return this.getLemInstanceHaPrimary().getHostIp();
    }


    /**
     * 设置主库实例角色
     * @param instanceRole 实例角色
     */
    public void setInstanceRole(final String instanceRole){
         // Writes onto the primary only and leaves the standby unchanged, so the primary must be
         // set before any of these three setters is called.
         this.getLemInstanceHaPrimary().setInstanceRole(instanceRole);
    }

    /**
     * 设置主库实例端口号
     * @param instancePort 实例端口号
     */
    public void setInstancePort(final String instancePort){
          this.getLemInstanceHaPrimary().setInstancePort(instancePort);
    }

    /**
     * 设置主库IP
     * @param hostIp 主机IP
     */
    public void setHostIp(final String hostIp){
        this.getLemInstanceHaPrimary().setHostIp(hostIp);
    }

}
