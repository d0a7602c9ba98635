/*
 * Keeps static caches of standard field definitions and table columns, loaded through
 * SysFieldDefinitionService, and answers name-based lookups from them. The lookups cover
 * description, definition, column type, dictionary entries, per-table field lists and replacement
 * of bracketed names in text. The private init method fills two definition maps with the same
 * objects, one keyed by database field name and one by a camel-case form. When called with true,
 * init also fills the table and column caches and sets initialized. Lookups only read the caches,
 * so they return null or empty until init has run.
 */
package com.wellebex.lightdb.metadata;

import com.wellebex.jrescloud.rpc.api.IRpcProxyFactory;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.tabase.meta.api.SysFieldDefinitionService;
import com.wellebex.lightdb.tabase.meta.model.SysFieldDefinition;
import com.wellebex.lightdb.tabase.meta.model.SysFieldDefinitionExt;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * 为了实现类型转换和标准字段的统一查询
 * 从Jres Studio标准字段表进行初始化
 */
public class TaFieldNameUtils implements InitializingBean {

    @Value("${app.name}")
    private String appName;

    @Autowired
    private SysFieldDefinitionService sysFieldDefinitionService;
    private static TaFieldNameUtils self;
    /**
     * Volatile so that a thread reading it sees the value set by the thread that ran init.
     */
    public static volatile boolean initialized = false;

    /**
     * 获取slf4j方式获取内置logger
     */
    private static final Logger logger = LoggerFactory.getLogger(TaFieldNameUtils.class);

    /**
     * 支持将数据库原始字段和JAVA统一字段的映射缓存初始化
     */
    private static final ConcurrentHashMap<String, SysFieldDefinition> dbOriginalKeyStdFields = new ConcurrentHashMap<>();
    /**
     * Keyed by the camel-case name built in init; its values are the same objects as in the map
     * above, whose fieldName init has rewritten to that camel form.
     */
    private static final ConcurrentHashMap<String, SysFieldDefinition> javaCamelKeyStdFields = new ConcurrentHashMap<>();
    /**
     * 各表的字段清单TABLE->Columns 缓存
     */
    static Map<String, List<SysFieldDefinitionExt>> tableFields = new ConcurrentHashMap<>();
    /**
     * 所有列的缓存，键为原字段名、驼峰名及驼峰名的小写形式
     */
    static Map<String, SysFieldDefinitionExt> allColumns = new ConcurrentHashMap<>();

    /**
     * 获得该字段名对应的中文名
     */
    public static String getLabel(String fieldName, boolean searchForBothCamel) {
        // Matches the exact key only. Unlike getField there is no lower-case retry, so "FUND_CODE"
        // misses a key stored as "fund_code". A null fieldName throws, since ConcurrentHashMap
        // rejects null keys.
        SysFieldDefinition field = dbOriginalKeyStdFields.get(fieldName);
        if (field != null) {
            return field.getFieldDescribe();
        } else if (searchForBothCamel) {
            field = javaCamelKeyStdFields.get(fieldName);
            if (field != null) {
                return field.getFieldDescribe();
            }
        }


        return null;
    }

    /**
     * Both maps are filled in the same loop, so checking the camel map is enough.
     */
    public static boolean isEmpty() {
        return javaCamelKeyStdFields.isEmpty();
    }

    /**
     * 通过字段名获取字段，先按原始字段名及其小写形式查找，可选再按Camel字段名查找
     * @param fieldName
     */
    public static SysFieldDefinition getField(String fieldName, boolean searchForBothCamel) {
        SysFieldDefinition field = dbOriginalKeyStdFields.get(fieldName);
        if (field != null) {
            return field;
        }
        // Lower-case retry, so "FUND_CODE" finds a key stored as "fund_code"; the camel map is
        // still tried only with the exact case.
        field = dbOriginalKeyStdFields.get(fieldName.toLowerCase());
        if (field != null) {
            return field;
        } else if (searchForBothCamel) {
            field = javaCamelKeyStdFields.get(fieldName);
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    /**
     * 获取字段的列类型，用于查询结果的类型转换
     * @param fieldName
     */
    public static String getColumnType(String fieldName) {

        SysFieldDefinitionExt sysFieldDefinitionExt = allColumns.get(fieldName);
        if (sysFieldDefinitionExt == null) {
            // Retries with the camel form of the name. allColumns holds each column under its raw
            // name, its camel name and its lower-cased camel name, so any of those spellings
            // resolves. A blank column type is reported as null.
            sysFieldDefinitionExt = allColumns.get(TaStringUtil.underlineToCamel(fieldName, true));
        }
        if (sysFieldDefinitionExt != null && StringUtils.isNotBlank(sysFieldDefinitionExt.getColumnType())) {
            return sysFieldDefinitionExt.getColumnType();
        }
        return null;
    }


    /**
     * 获取字段对应的字典项列表，默认按原始字段名查询，可选再按Camel字段名查询
     * @param fieldName
     */
    public static List<DictEntry> getDictEntries(String fieldName, boolean searchForBothCamel) {
        SysFieldDefinition field = dbOriginalKeyStdFields.get(fieldName);
        if (field != null) {
            // A null result from this method means the field itself was not found; what comes back
            // for a known field is up to DictUtils.
            return DictUtils.getDictList(field.getDictCode());
        } else if (searchForBothCamel) {
            field = javaCamelKeyStdFields.get(fieldName);
            if (field != null) {
                return DictUtils.getDictList(field.getDictCode());
            }
        }


        return null;
    }

    /**
     * 从字典中快速获得Entry
     * @param fieldName 字段名
     * @param dictItem 字典项
     */
    public static DictEntry getDictEntry(String fieldName, String dictItem, boolean searchForBothCamel) {
        // Uses the same lookup order as getDictEntries, and dictItem is passed to DictUtils
        // unchanged.
        SysFieldDefinition field = dbOriginalKeyStdFields.get(fieldName);
        if (field != null) {
            return DictUtils.getDictEntry(field.getDictCode(), dictItem);
        } else if (searchForBothCamel) {
            field = javaCamelKeyStdFields.get(fieldName);
            if (field != null) {
                return DictUtils.getDictEntry(field.getDictCode(), dictItem);
            }
        }
        return null;
    }

    /**
     * 根据TABLE名称，获得字段清单
     * @param tableName
     */
    public static List<SysFieldDefinitionExt> getFieldByTable( String tableName) {
        if (tableName == null) {
            return null;
        }
        // Upper-cases the name, so "t_fund" looks up "T_FUND"; only table keys stored in upper
        // case are found.
        return tableFields.get(tableName.toUpperCase());
    }

    /**
     * 字段名like查询
     * @param columnName
     */
    public static List<SysFieldDefinition> getFieldByLike(String columnName) {
        List<SysFieldDefinition> list = new ArrayList<>();
        // A blank name returns every definition. Otherwise matching is a case-sensitive substring
        // test on database keys only, so "fund" matches "c_fund_code" but not "C_FUND".
        if (StringUtils.isBlank(columnName)) {
            list.addAll(dbOriginalKeyStdFields.values());
            return list;
        }
        dbOriginalKeyStdFields.forEach((key, val)->{
            if(key.contains(columnName)) {
                list.add(val);
            }
        });

        return list;
    }

    /**
     * 获得系统全部字段
     */
    public static List<String> getFieldList() {

        // Returns a new list of the database keys present at the time of the call.
        return Collections.list(dbOriginalKeyStdFields.keys());
    }

    /**
     * 字段名In查询
     * @param columnNames
     */
    public static List<SysFieldDefinition> getFieldByIn(List<String> columnNames, boolean searchForBothCamel) {
        List<SysFieldDefinition> list = new ArrayList<>();
        if(CollectionUtils.isEmpty(columnNames)) {
            return list;
        }
        SysFieldDefinition item = null;
        for (String columnName : columnNames) {
            // Unknown names are dropped, so the result keeps input order but may be shorter than
            // columnNames.
            item = getField(columnName, searchForBothCamel);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 翻译用户Template
     * @param text
     */
    public static String replaceAllFieldNameByLabel(String text) {
        return replaceAllFieldNameByLabel(text, false);
    }

    /**
     * 翻译用户Template
     * @param text
     * @param includeOriginalCode 是否保留原始代码
     */
    public static String replaceAllFieldNameByLabel(String text, boolean includeOriginalCode) {
        List<String> list = new ArrayList<>();
        // Captures each bracketed token; the name used is the token with its enclosing brackets
        // removed, e.g. "[fund]" gives "fund".
        Pattern p = Pattern.compile("(\\[[^\\]]*\\])");
        Matcher m = p.matcher(text);
        // All tokens are collected before any replacement, so replacement text is never scanned
        // for new tokens.
        while (m.find()) {
            list.add(m.group());
        }
        Iterator<String> iterator = list.iterator();
        String originalName;
        while (iterator.hasNext()) {
            originalName = iterator.next();
            // The database key is tried before the camel key, with no lower-case retry.
            String stageName = originalName.substring(1, originalName.length() - 1);
            SysFieldDefinition sysFieldDefinition = dbOriginalKeyStdFields.get(stageName);
            if (sysFieldDefinition == null) {
                sysFieldDefinition = javaCamelKeyStdFields.get(stageName);
            }
            if (sysFieldDefinition != null) {
                if (includeOriginalCode) {
                    // replace treats originalName as literal text, brackets included.
                    text = text.replace(originalName, sysFieldDefinition.getFieldName() + originalName);
                }else {
                    // The replacement is getFieldName() of the cached definition, which init has
                    // already rewritten to the camel-case name. String.replace changes every
                    // occurrence at once, so a repeated token is handled on its first pass.
                    text = text.replace(originalName, sysFieldDefinition.getFieldName());
                }
            }
            //删除元素
            iterator.remove();
        }
        return text;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
    }





    private void init(boolean init) {
        // self is set only by the first instance that runs init.
        if(self == null) {
            self = this;
        }


        IRpcProxyFactory rpcProxyFactory = SpringContextHolder.getBean(IRpcProxyFactory.class);

        try {
            TaBaseParameter<String> param = new TaBaseParameter<>();
            ResultModel<List<SysFieldDefinition>> resultModel = sysFieldDefinitionService.query(param);
            // A failed result is only logged and processing continues with whatever data it
            // carries. A null data list makes the loop throw into the catch block below.
            if (!resultModel.getResult()) {
                logger.error("标准字段加载出错!" + resultModel.getErrorInfo());
            }

            if (CollectionUtils.isEmpty(resultModel.getData()) ) {
                logger.error("标准字段为空，尚未维护！为了Mapper查询能够自动进行数据字典翻译、自由查询、页面编排设计器能够正常使用，请将jres Studio标准字段生成SQL作为初始化数据维护到SysFieldDefinition表!");
            }
            // putIfAbsent keeps the first definition for a repeated name, and a null field name
            // makes ConcurrentHashMap throw, which ends the load through the catch block. Each
            // object is stored under its database name before its fieldName is rewritten, and both
            // maps then share the rewritten object.
            for (SysFieldDefinition sysFieldDefinition : resultModel.getData()) {
                // 始终保持原始的数据库key
                dbOriginalKeyStdFields.putIfAbsent(sysFieldDefinition.getFieldName(), sysFieldDefinition);
                // The prefix pattern removes one leading letter followed by underscores, so
                // "c_fund_code" becomes "fund_code". "ab_code" is unchanged because its second
                // character is not an underscore.
                if (StringUtils.isNotBlank(sysFieldDefinition.getFieldName())) {
                    // 去掉单字母加下划线的前缀，存入缓存前转换为java驼峰命名
                    String fieldName = StringUtils.replacePattern(sysFieldDefinition.getFieldName(),"^[a-zA-Z][_]+",  "");
                    // SysFieldDefinition对象 fieldName字段转成驼峰写法
                    sysFieldDefinition.setFieldName(TaStringUtil.underlineToCamel(fieldName, true));
                }
                javaCamelKeyStdFields.putIfAbsent(sysFieldDefinition.getFieldName(), sysFieldDefinition);
            }

            // Table and column caches load only when init is true, and initialized is set only on
            // that path and only if nothing above threw.
            if (init) {
                // 读取TABLES
                ResultModel<Map<String, List<SysFieldDefinitionExt>>> resultModelTable = sysFieldDefinitionService.queryTableFields(param);
                // Replaces the whole map with the service's result, so getFieldByTable sees
                // exactly the service's keys.
                tableFields = resultModelTable.getData();

                ResultModel<Map<String, List<SysFieldDefinitionExt>>> resultModelColumns = sysFieldDefinitionService.selectTableColumns(param);
                if (resultModelColumns != null && resultModelColumns.getData() != null) {
                    Map<String, List<SysFieldDefinitionExt>> columnsMap = resultModelColumns.getData();
                    for (List<SysFieldDefinitionExt> columns : columnsMap.values()) {
                        for (SysFieldDefinitionExt col : columns) {
                            col.setMemo(null);
                            // putIfAbsent makes the first table seen win for a column name shared
                            // by several tables, so getColumnType returns that column's type.
                            allColumns.putIfAbsent(col.getFieldName(), col);
                            allColumns.putIfAbsent(TaStringUtil.underlineToCamel(col.getFieldName(), true), col);
                            //同时缓存驼峰名的小写形式
                            allColumns.putIfAbsent(TaStringUtil.underlineToCamel(col.getFieldName(), true).toLowerCase(), col);
                        }

                    }
                }

                initialized = true;
            }



        } catch (Exception e) {
            // An exception leaves the caches filled only as far as the load got, and initialized
            // is not set.
            logger.error("标准字段加载失败，将导致页面编排/自由查询/异常翻译功能失效，V16-1.0.1开始将从stdfield.txt加载！", e);
        }
    }

    public static void refreshData() {
    }


    /**
     * Returns the live map rather than a copy, so changes made by callers affect every lookup.
     */
    public static ConcurrentHashMap<String, SysFieldDefinition> getDbOriginalKeyStdFields() {
        return dbOriginalKeyStdFields;
    }

    public static ConcurrentHashMap<String, SysFieldDefinition> getJavaCamelKeyStdFields() {
        return javaCamelKeyStdFields;
    }




}
