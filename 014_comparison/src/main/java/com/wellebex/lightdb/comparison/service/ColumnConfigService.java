/*
 * Declares the column-configuration contract: one call adds or edits a ColumnConfigVo, the other
 * fetches one, and both wrap it in Result.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.comparison.model.ColumnConfigVo;
import com.wellebex.lightdb.unisql.model.Result;

public interface ColumnConfigService {
    Result<ColumnConfigVo> addOrEditColumnConfig(ColumnConfigVo columnConfigVo);

    Result<ColumnConfigVo> getColumnConfig(ColumnConfigVo columnConfigVo);
}
