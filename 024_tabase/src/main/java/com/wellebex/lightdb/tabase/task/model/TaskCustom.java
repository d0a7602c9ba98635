/*
 * Adds four fields to Task; equals, hashCode and toString are inherited from Task, so they ignore
 * these fields.
 */
package com.wellebex.lightdb.tabase.task.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TaskCustom extends Task{
    private String userName;
    private String realName;
    private String sort;
    private String order;
}
