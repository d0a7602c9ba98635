package com.wellebex.lightdb.notify.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A notify user's membership of a notify group (notify_user_group_detail row).
 */
@Data
public class NotifyUserGroupDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * Long, like NotifyUser.id. A user in several groups has one row per group.
     */
    private Long userId;

    private Long groupId;

}
