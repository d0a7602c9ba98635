/*
 * Holds one keyword under a label name, with its id and creation time.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;
import lombok.Data;

@Data
public class LemDbLogKeywords {

    private Integer id;

    private String labelName;

    private String keyword;

    private Date createTime;
}
