-- motion seed rows: task defaults not shown in the front end (is_show 0), the shown task settings (is_show 1),
-- and the dictionaries of object types (1), source database types (2) and target database types (3)
INSERT INTO motion.sys_config (sys_config_id, sys_config_key, sys_config_value, element_type, is_show, remark, is_deleted, create_time) VALUES
 ('1', 'batchCount', '200000', 'input', '0', '批量大小', '0', now()),
 ('2', 'concurrentThreadCount', '4', 'input', '0', '最大线程数', '0', now()),
 ('3', 'showSql', 'false', 'switch', '0', '是否展示sql语句', '0', now()),
 ('4', 'fastFail', 'false', 'switch', '0', '快速失败', '0', now()),
 ('5', 'removeDoubleQuote', 'true', 'switch', '0', '去引号', '0', now()),
 ('6', 'enableFunctions', 'transfertable,transfertabledata,transfertablepk,transferindex,transfersequence', 'input', '1', '启用的迁移功能，逗号分割', '0', now()),
 ('7', 'transferSchemas', '', 'input', '1', '需要迁移的schema', '0', now()),
 ('8', 'includeTableRegexp', '', 'input', '1', '迁移表白名单正则', '0', now()),
 ('9', 'excludeTableRegexp', '', 'input', '1', '迁移表黑名单正则', '0', now()),
 ('10', 'scheduledTime', '', 'cron', '1', '定时调度频率（cron表达式），为空则不调度', '0', now())
ON CONFLICT (sys_config_id) DO NOTHING;

INSERT INTO motion.dictionary (dictionary_id, dictionary_type, dictionary_code, dictionary_name, remark, is_deleted, create_time) VALUES
 ('1', '1', 'TABLE', '表', '迁移对象类型', '0', now()),
 ('2', '1', 'VIEW', '视图', '迁移对象类型', '0', now()),
 ('3', '1', 'INDEX', '索引', '迁移对象类型', '0', now()),
 ('4', '1', 'SEQUENCE', '序列', '迁移对象类型', '0', now()),
 ('5', '1', 'PROCEDURE', '存储过程', '迁移对象类型', '0', now()),
 ('6', '1', 'FUNCTION', '函数', '迁移对象类型', '0', now()),
 ('7', '2', 'ORACLE', 'Oracle', '源库类型', '0', now()),
 ('8', '2', 'LIGHTDB_ORACLE', 'LightDB(Oracle兼容)', '源库类型', '0', now()),
 ('9', '3', 'LIGHTDB_ORACLE', 'LightDB(Oracle兼容)', '目标库类型', '0', now()),
 ('10', '3', 'OCEAN_BASE_ORACLE', 'OceanBase(Oracle模式)', '目标库类型', '0', now()),
 ('11', '3', 'ORACLE', 'Oracle', '目标库类型', '0', now())
ON CONFLICT (dictionary_id) DO NOTHING;
