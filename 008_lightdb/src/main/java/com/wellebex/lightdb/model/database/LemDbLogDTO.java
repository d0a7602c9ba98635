/*
 * Returns log rows with the server time as a string; the all-args constructor takes them in that
 * order.
 */
package com.wellebex.lightdb.model.database;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LemDbLogDTO {

    private List<LemDbLog> data;

    private String serverTime;
}
