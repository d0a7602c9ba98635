/*
 * Pairs a Long id with a log time.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;
import lombok.Data;

@Data
public class LemDbLogKey {

    private Long id;

    private Date dbLogTime;
}
