/*
 * Returns a list of activity-history samples together with the server time as a string.
 */
package com.wellebex.lightdb.dto.sample;

import com.wellebex.lightdb.model.sample.LemSampleActivityHistory;
import java.util.List;
import lombok.Data;

@Data
public class LemSampleAASResDto {

    private List<LemSampleActivityHistory> data;

    private String serverTime;
}
