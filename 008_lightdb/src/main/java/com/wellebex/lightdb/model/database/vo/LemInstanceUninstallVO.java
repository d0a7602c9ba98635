/*
 * Pairs a required list of DictEntry values with a list of LemInstanceStartOrStopOutDTO items;
 * only clusterOperationRange has @NotNull, which Bean Validation checks when it runs.
 */
package com.wellebex.lightdb.model.database.vo;

import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.dto.database.LemInstanceStartOrStopOutDTO;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class LemInstanceUninstallVO {

    @NotNull
    private List<DictEntry> clusterOperationRange;

    private List<LemInstanceStartOrStopOutDTO> lemInstanceList;
}
