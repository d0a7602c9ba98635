package com.wellebex.lightdb.tabase.base.web.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * What an AD/LDAP sign-in returns about a user: mail, full name and groups.
 */
@Data
public class ADLoginDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String email;

    private String fullname;

    /**
     * This is null unless set; Lombok gives it no default.
     */
    private List<String> groups;

}
