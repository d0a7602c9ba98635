/*
 * Loads the custom comparison rules from the directory that ToolsUtil.getCustomRuleDirectory
 * returns. Each line of each regular file in that directory is parsed as one JSON
 * CompareRuleEntity, and all of them go into a single list. A missing path, or a path that is not
 * a directory, yields an empty list. Subdirectories are skipped, not searched. Nothing is cached,
 * so every call reads the files again.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.wellebex.lightdb.comparison.bean.CompareRuleEntity;
import com.wellebex.lightdb.comparison.service.CompareCustomRuleService;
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
public class CompareCustomRuleServiceImpl implements CompareCustomRuleService {

    private static final Logger log = LoggerFactory.getLogger(CompareCustomRuleServiceImpl.class);

    @Override
    public List<CompareRuleEntity> getCustomRuleList() {
        List<CompareRuleEntity> listEntities = new ArrayList<>();
        String path = ToolsUtil.getCustomRuleDirectory();
        String customRulePath = String.format(path + "%s", FilenameUtils.getName(""));
        File directory = new File(customRulePath);

        // 文件不存在直接返回空列表
        if (!directory.exists()){
            return listEntities;
        }

        if (log.isDebugEnabled()){
            log.info("读取目录: {}", path);
        }
        ObjectMapper objectMapper = new ObjectMapper();
        if (directory.exists() && directory.isDirectory()) {
            // Only the directory's own entries are read, in the order listFiles returns them. Java
            // leaves that order unspecified, and it decides the order of the returned list.
            for (File file : directory.listFiles()) {
                if (file.isDirectory()) {
                    if (log.isDebugEnabled()){
                        log.info("当前是个目录文件，直接跳过");
                    }

                } else {
                    try (BufferedReader reader = Files.newBufferedReader(file.toPath())) {

                        if (reader != null) {
                            String lineContent;
                            // The format is one JSON object per line. An empty or malformed line
                            // makes Jackson throw, and that exception is an IOException. The catch
                            // below then abandons the rest of this file, but the rules already
                            // added from its earlier lines stay in the list.
                            while ((lineContent = reader.readLine()) != null) {
                                CompareRuleEntity compareRulesColumnEntity  = objectMapper.readValue(lineContent, new TypeReference<CompareRuleEntity>() {});
                                listEntities.add(compareRulesColumnEntity);
                            }
                        }
                    } catch (IOException e) {
                        // The failure is printed and the loop moves on to the next file, so a file
                        // that fails to read or parse does not stop the other files from loading.
                        e.printStackTrace();
                    }
                }
            }
        }

        return listEntities;
    }
}
