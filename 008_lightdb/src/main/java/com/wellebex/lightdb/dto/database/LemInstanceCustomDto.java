/*
 * Extends the instance model with the host login user, password and SSH-style port kept as a
 * string, so one object carries both instance and host access data.
 */
package com.wellebex.lightdb.dto.database;

import com.wellebex.lightdb.model.database.LemInstance;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because callSuper is false, equals and hashCode compare only hostUser, hostPwd and hostPort, not
 * the inherited instance fields.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class LemInstanceCustomDto extends LemInstance {

    private String hostUser;

    private String hostPwd;

    private String hostPort;
}
