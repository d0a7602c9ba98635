/*
 * Serializable record of a question with its group and its creation and modification times held as
 * strings; Lombok's @Data generates its accessors, equals, hashCode and toString.
 */
package com.wellebex.lightdb.tabase.base.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class SecretQuestion implements Serializable {

    private Long id;

    private String question;

    private String questionGroup;

    private String createDatetime;

    private String modifyDatetime;

    private static final long serialVersionUID = 1L;

}
