/*
 * Holds one directory path tied to a server id, with its creation and update times.
 */
package com.wellebex.lightdb.backman.model;

import java.util.Date;
import lombok.Data;

@Data
public class LemBackupDirectory {

    private Integer id;

    private Integer serverId;

    private String directory;

    private Date createTime;

    private Date updateTime;
}
