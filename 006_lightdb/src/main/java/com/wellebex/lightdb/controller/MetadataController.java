/*
 * REST endpoints, all guarded by the Shiro permission default:view, for looking up
 * field-dictionary entries and listing mapper or service bean names and their methods or SQL ids.
 * queryField reads fields from TaFieldNameUtils: by table name when one is given, otherwise by
 * column-name match. When TaFieldNameUtils has no data, it returns five sample fields instead. The
 * other two endpoints pass their optional parameters straight to MetadataService and return its
 * ResultModel unchanged.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.api.MetadataService;
import com.wellebex.lightdb.metadata.TaFieldNameUtils;
import com.wellebex.lightdb.tabase.meta.model.SysFieldDefinition;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 字段字典表对应操作类
 *
 */
@RestController
public class MetadataController {

    @Autowired
    private MetadataService metadataService;

    @RequestMapping("/queryField")
    @RequiresPermissions("default:view")
    public ResultModel<List<SysFieldDefinition>> queryField(@RequestParam(required = false, name = "tableName") String tableName,
                                                          @RequestParam(required = false, name = "columnName") String columnName) throws Exception {

        List<SysFieldDefinition> list = new ArrayList<>();

        // With no field data loaded, sample rows are built. For example, i=0 gives name
        // "test_field_01" and description "测试字段01", and only i=3 ("test_field_31") gets dict code
        // C0000.
        if(TaFieldNameUtils.isEmpty()){
            for(int i=0;i<5;i++){
                SysFieldDefinition e = new SysFieldDefinition();
                e.setFieldName("test_field_" + i+"1");
                e.setFieldDescribe("测试字段"+i+"1");
                if (i == 3) {
                    e.setDictCode("C0000");
                }
                list.add(e);
            }
            return new ResultModel(list);
        } else{
            // tableName takes precedence; columnName is used only when tableName is blank, and
            // then it may itself be null or blank.
            if (StringUtils.isNotBlank(tableName)) {
                // The table's fields are copied into a new list before it is wrapped in a
                // ResultModel.
                TaFieldNameUtils.getFieldByTable(tableName).forEach(field -> list.add(field));
                return new ResultModel(list);
            } else {
                return new ResultModel(TaFieldNameUtils.getFieldByLike(columnName));
            }
        }
    }

    @RequestMapping("/queryMapperOrService")
    @RequiresPermissions("default:view")
    public ResultModel<List<String>> queryMapperOrService(@RequestParam(required = false, name = "beanName") String beanName)
            throws Exception {
        // The bean name may be null because the parameter is optional.
        return metadataService.queryMapperOrService(beanName);
    }

    @RequestMapping("/queryMethodOrSqlId")
    @RequiresPermissions("default:view")
    public ResultModel<List<String>> queryMethodOrSqlId(@RequestParam(required = false, name = "beanName") String beanName,
                                                        @RequestParam(required = false, name = "methodOrSqlId") String methodOrSqlId)
            throws Exception {
        // Both parameters are optional and passed on unchanged, including when they are null.
        return metadataService.queryMethodOrSqlId(beanName, methodOrSqlId);
    }
}
