/*
 * Adds an openTime date to the host configuration bean.
 */
package com.wellebex.lightdb.model.host;

import java.util.Date;

import lombok.Data;

@Data
public class LemHostNomalConfigCustom extends LemHostNomalConfig{

    private Date openTime;
}
