/*
 * Holds one recipient: name, department, an address for each channel (mobile, email, wechatNo,
 * dingdingNo), userStatus, taCode, and createDate kept as a String.
 */
package com.wellebex.lightdb.notify.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A user that notifications go to (notify_user row).
 */
@Data
public class NotifyUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String userName;

    private String department;

    private String mobile;

    private String email;

    private String wechatNo;

    private String dingdingNo;

    private String userStatus;

    private String taCode;

    private String createDate;

}
