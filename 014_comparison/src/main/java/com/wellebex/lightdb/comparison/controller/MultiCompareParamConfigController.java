/*
 * Reads and writes per-tenant comparison parameters. The GET returns a tenant's entries, or a
 * bodiless 404 when there are none. The POST accepts one entry only after the key passes
 * CompareConstants.isValidParamKey, the tenant name and value are non-blank, and checkParamValue
 * accepts the value's "table:col1,col2;table2:col" syntax; then saveOrUpdate stores it.
 */
package com.wellebex.lightdb.comparison.controller;

import com.wellebex.lightdb.comparison.constants.CompareConstants;
import com.wellebex.lightdb.comparison.model.MultiCompareParamConfig;
import com.wellebex.lightdb.comparison.service.MultiCompareParamConfigService;
import com.wellebex.lightdb.unisql.model.Result;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/config")
public class MultiCompareParamConfigController {

    @Autowired
    private MultiCompareParamConfigService configService;

    @GetMapping("/query")
    public ResponseEntity query(@RequestParam("tenantName") String tenantName) {
        List<MultiCompareParamConfig> configs = configService.listByTenantName(tenantName);
        // A null list and an empty list both map to 404, so callers cannot tell an unknown tenant
        // from one with no settings.
        if (configs != null && !configs.isEmpty()) {
            return ResponseEntity.ok(configs);
        }
        return ResponseEntity.notFound().build();
    }

    @PostMapping("/save")
    public Result<MultiCompareParamConfig> save(@RequestBody MultiCompareParamConfig config) {
        // 参数KEY校验（仅支持接口比对需要的参数）
        if (!CompareConstants.isValidParamKey(config.getParamKey())) {
            // The key is checked first, so a bad key is reported even when other fields are blank.
            return Result.fail("仅支持参数KEY：agent.tablecols");
        }
        // 租户名非空
        if (config.getTenantName() == null || config.getTenantName().trim().isEmpty()) {
            return Result.fail(config, "租户名不能为空");
        }
        // 参数值非空
        if (config.getParamValue() == null || config.getParamValue().trim().isEmpty()) {
            return Result.fail(config, "参数值不能为空");
        }
        // checkParamValue returns null when the value is well formed; any other result is a
        // failure Result, sent back unchanged.
        Result result = checkParamValue(config);
        if (result != null) return result;
        boolean success = configService.saveOrUpdate(config);
        if (success) {
            return Result.successWithoutData("新增成功");
        } else {
            return Result.fail("新增失败");
        }
    }

    /**
     * 校验参数值
     * @param config 参数配置
     * @return 错误信息
     */
    private static Result checkParamValue(MultiCompareParamConfig config) {
        // 去除首尾空格
        String paramValue = config.getParamValue().trim();
        // Only one trailing semicolon is removed: "a:x;" becomes "a:x", and "a:x;;" becomes
        // "a:x;", which still passes because split drops trailing empty strings.
        if (paramValue.endsWith(";")) {
            // 去除末尾的分号
            paramValue = paramValue.substring(0, paramValue.length() - 1);
        }
            
        // 如果去除分号后为空，说明参数值仅包含分号
        if (paramValue.isEmpty()) {
            // Reached for values such as ";" or "  ;  ".
            return Result.fail(config, "参数值格式错误：不能仅包含分号");
        }

        // 按分号分割，每一项应只有一个冒号
        String[] tableColItems = paramValue.split(";");
        // Blank items can only come from the middle, as in "a:x;;b:y" or "a:x; ;b:y", since
        // trailing empty strings are dropped by split.
        for (String item : tableColItems) {
            if (item.trim().isEmpty()) {
                // 排除仅包含空白字符的项
                return Result.fail(config, "参数值格式错误：存在空的表列配置项");
            }
            // 检查每个项是否只有一个冒号
            String[] tableColParts = item.split(":");
            // Exactly two parts are required: "t:c1:c2" gives three and "t" gives one, so both
            // fail; "t:" also gives one, because split drops the trailing empty part, so a missing
            // column list fails here.
            if (tableColParts.length != 2) {
                // 拆分结果不是表名和列名两部分
                return Result.fail(config, "参数值格式错误：表列配置项[" + item + "]必须包含且仅包含一个冒号分隔表名和列名");
            }

            // 表名不能为空
            String tableName = tableColParts[0].trim();
            // Reached for items such as ":c1", where split yields an empty first part.
            if (tableName.isEmpty()) {
                return Result.fail(config, "参数值格式错误：表列配置项[" + item + "]中的表名不能为空");
            }

            // 列名不能为空
            String columnNamesStr = tableColParts[1].trim();
            // Reached when the column part is only whitespace, as in "t:  ".
            if (columnNamesStr.isEmpty()) {
                return Result.fail(config, "参数值格式错误：表[" + tableName + "]的列名列表不能为空");
            }

            // 分割列名列表并检查每个列名
            String[] columnNames = columnNamesStr.split(",");
            // Columns are split on commas: "t:a,,b" has an empty middle name and fails, while
            // "t:a,b," passes because the trailing empty string is dropped.
            for (String columnName : columnNames) {
                String colName = columnName.trim();
                if (colName.isEmpty()) {
                    return Result.fail(config, "参数值格式错误：表[" + tableName + "]中存在空的列名");
                }
            }
        }

        return null;
    }
}
