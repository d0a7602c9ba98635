package com.wellebex.lightdb.tabase.task.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A to-do task handed to a user (task_user row).
 */
@Data
public class TaskUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private Integer taskId;

    private Integer userId;

    /**
     * Both times are plain strings; nothing here enforces a format.
     */
    private String createDatetime;

    private String modifyDatetime;

}
