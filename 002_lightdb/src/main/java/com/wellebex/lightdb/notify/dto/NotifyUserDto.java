package com.wellebex.lightdb.notify.dto;

import java.io.Serializable;
import java.util.Set;

import lombok.Data;

/**
 * A notify user query or record: contact details, the users picked (userIdSet) and paging.
 */
@Data
public class NotifyUserDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String userName;

    private String department;

    private String mobile;

    private String email;

    private String wechatNo;

    private String dingdingNo;

    private String userStatus;

    private String taCode;

    /**
     * A set, so a user id picked twice is kept only once.
     */
    private Set<Long> userIdSet;

    private Integer pageNum;

    private Integer pageSize;

}
