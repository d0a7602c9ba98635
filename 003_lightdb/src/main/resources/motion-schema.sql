-- motion task app: its 8 tables, in the schema motion of the local PostgreSQL (LightDB stand-in)
CREATE SCHEMA IF NOT EXISTS motion;
CREATE TABLE IF NOT EXISTS motion.task_main (
    task_main_id varchar(64) PRIMARY KEY,
    task_main_name varchar(256),
    source_database_id varchar(64),
    target_database_id varchar(64),
    create_time timestamp,
    status varchar(2),
    is_schedule varchar(2),
    is_deleted varchar(2)
);
CREATE TABLE IF NOT EXISTS motion.task_config (
    task_config_id varchar(64) PRIMARY KEY,
    task_main_id varchar(64),
    task_config_key varchar(256),
    task_config_value text,
    create_time timestamp,
    is_deleted varchar(2)
);
CREATE TABLE IF NOT EXISTS motion.task_exectue_snapshot (
    task_exectue_snapshot_id varchar(64) PRIMARY KEY,
    task_main_id varchar(64),
    task_config_content text,
    execute_time timestamp,
    is_deleted varchar(2)
);
CREATE TABLE IF NOT EXISTS motion.task_record (
    task_record_id varchar(64) PRIMARY KEY,
    task_main_id varchar(64),
    task_exectue_snapshot_id varchar(64),
    task_record_type varchar(256),
    object_name text,
    status varchar(2),
    execute_time timestamp,
    consuming_time integer,
    is_deleted varchar(2),
    create_time timestamp
);
CREATE TABLE IF NOT EXISTS motion.task_log (
    task_log_id varchar(64) PRIMARY KEY,
    task_record_id varchar(64),
    task_log_content text,
    source_sql text,
    target_sql text,
    is_deleted varchar(2),
    create_time timestamp
);
CREATE TABLE IF NOT EXISTS motion.database_info (
    database_id varchar(64) PRIMARY KEY,
    connect_name varchar(256),
    database_url text,
    database_host varchar(256),
    database_port varchar(256),
    database_type varchar(256),
    user_name varchar(256),
    user_password varchar(256),
    database_name varchar(256),
    source_target varchar(256),
    is_deleted varchar(2),
    create_time timestamp
);
CREATE TABLE IF NOT EXISTS motion.sys_config (
    sys_config_id varchar(64) PRIMARY KEY,
    sys_config_key varchar(256),
    sys_config_value text,
    element_type varchar(256),
    is_show varchar(2),
    remark text,
    is_deleted varchar(2),
    create_time timestamp
);
CREATE TABLE IF NOT EXISTS motion.dictionary (
    dictionary_id varchar(64) PRIMARY KEY,
    dictionary_type varchar(256),
    dictionary_code varchar(256),
    dictionary_name varchar(256),
    remark text,
    is_deleted varchar(2),
    create_time timestamp
);
