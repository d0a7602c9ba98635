/*
 * Loads the default comparison rules from the directory that
 * ToolsUtil.getSystemDefaultRuleDirectory returns. The rules are built fresh on every call by
 * parsing each line of every regular file there as a JSON CompareRuleEntity. If the path is absent
 * or is not a directory, the result is an empty list. Nested directories are passed over, and read
 * or parse errors are printed without failing the call.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.wellebex.lightdb.comparison.bean.CompareRuleEntity;
import com.wellebex.lightdb.comparison.service.CompareDefaultSqlTypeRuleService;
import com.wellebex.lightdb.comparison.util.ToolsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CompareDefaultSqlTypeRuleServiceImpl implements CompareDefaultSqlTypeRuleService {

    private static final Logger log = LoggerFactory.getLogger(CompareDefaultSqlTypeRuleServiceImpl.class);

    /**
     * List order is the unspecified order of listFiles, then line order within each file. Empty
     * files contribute nothing.
     */
    @Override
    public List<CompareRuleEntity> getSqlTypeDefaultRuleList() {

        List<CompareRuleEntity> listEntities = new ArrayList<>();
        String path = ToolsUtil.getSystemDefaultRuleDirectory();
        String defaulRulePath = String.format(path + "%s", FilenameUtils.getName(""));
        File directory = new File(defaulRulePath);

        // 文件不存在直接返回空列表
        if (!directory.exists()){
            return listEntities;
        }

        ObjectMapper objectMapper = new ObjectMapper();
        if (directory.exists() && directory.isDirectory()) {
            for (File file : directory.listFiles()) {
                if (file.isDirectory()) {
                    if (log.isDebugEnabled()){
                        log.info("当前是个目录文件，直接跳过");
                    }

                } else {
                    try (BufferedReader reader = Files.newBufferedReader(file.toPath())) {

                        if (reader != null) {
                            String lineContent;
                            // Each line must hold exactly one complete JSON rule. A blank or
                            // invalid line throws a Jackson exception, which is an IOException, so
                            // reading stops for that file only. Entries already parsed from that
                            // file are kept.
                            while ((lineContent = reader.readLine()) != null) {
                                CompareRuleEntity defaultSqlTypeRulesEntity   = objectMapper.readValue(lineContent, new TypeReference<CompareRuleEntity>() {});
                                listEntities.add(defaultSqlTypeRulesEntity);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return listEntities;
    }
}
