/*
 * Declares the interface-rule import contract. It covers parsing an uploaded file into an
 * ImportResultDTO and validating a rule against a row index. It also covers removing duplicate
 * rules, checking semicolon-separated paths or parameters, and validating a rule before an add or
 * update.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.comparison.model.ImportResultDTO;
import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceRule;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface ExcelImportService {
    ImportResultDTO parseExcel(MultipartFile file);

    Boolean validateRule(MultiCompareInterfaceRule rule, ImportResultDTO result, Integer rowIndex);

    List<MultiCompareInterfaceRule> deduplicate(List<MultiCompareInterfaceRule> rules);

    Boolean validateSemicolonFormat(String pathOrParams);

    ImportResultDTO validateRuleForAddOrUpdate(MultiCompareInterfaceRule rule);
}
