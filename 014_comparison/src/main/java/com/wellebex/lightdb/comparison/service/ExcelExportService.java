/*
 * Builds POI workbooks for interface compare rules: an export of given rules, a blank template,
 * and a report of import errors.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.comparison.model.ImportError;
import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceRule;

import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

public interface ExcelExportService {
    Workbook generateExcel(List<MultiCompareInterfaceRule> rules);

    Workbook generateTemplate();

    Workbook generateErrorReport(List<ImportError> errors);
}
