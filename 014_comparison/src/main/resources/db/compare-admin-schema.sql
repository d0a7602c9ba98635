-- Tables of the interface compare (/comparison/interface), the global parameters
-- (/global/parameter/config), the dictionaries (/dictionary) and the SQL change messages that
-- PulsarConsumer hands to SqlIncrementalChangeService, and the full-database sync tasks (/api/sync/task).
-- PostgreSQL; idempotent.

create table if not exists dictionary (
    code       varchar(64) primary key,
    type       varchar(64),
    name       varchar(128),
    value      varchar(256),
    sort       integer,
    is_deleted varchar(1) default '0'
);

create table if not exists lem_global_parameter_config (
    id                    serial primary key,
    parameter_type        varchar(64),
    parameter_name        varchar(128),
    parameter_value       varchar(256),
    parameter_desc        varchar(256),
    create_time           timestamp,
    update_time           timestamp,
    last_modify_user      integer,
    last_modify_user_incr integer
);

create table if not exists multi_interface_result (
    id                       bigserial primary key,
    trace_id                 varchar(256),
    app_name                 varchar(128),
    app_type                 varchar(32),
    username                 varchar(64),
    tenant_name              varchar(64),
    url                      varchar(1024),
    source_dialect           varchar(32),
    target_dialect           varchar(32),
    multi_target_dialects    varchar(512),
    http_code                varchar(16),
    multi_interface_response text,
    biz_response_handle_time timestamp,
    create_time              timestamp
);
create index if not exists multi_interface_result_trace_id on multi_interface_result (trace_id);

create table if not exists multi_compare_interface_total (
    id                            bigserial primary key,
    trace_id                      varchar(256),
    app_name                      varchar(128),
    app_type                      varchar(32),
    username                      varchar(64),
    tenant_name                   varchar(64),
    url                           varchar(1024),
    source_dialect                varchar(32),
    multi_target_dialects         varchar(512),
    state                         varchar(32),
    multi_query_data_diff_result  text,
    biz_response_handle_time      timestamp,
    multi_query_data_compare_time timestamp,
    create_time                   timestamp
);
create index if not exists multi_compare_interface_total_trace_id on multi_compare_interface_total (trace_id);

create table if not exists multi_compare_interface_detail (
    id                       bigserial primary key,
    total_id                 bigint,
    trace_id                 varchar(256),
    source_dialect           varchar(32),
    target_dialect           varchar(32),
    http_code                varchar(16),
    multi_interface_response text,
    query_data_diff_result   text,
    create_time              timestamp
);
create index if not exists multi_compare_interface_detail_trace_id on multi_compare_interface_detail (trace_id);

create table if not exists unisql_comparison_incremental_change (
    id                       serial primary key,
    trace_id                 varchar(256),
    function_id              varchar(256),
    ip                       varchar(64),
    source_dialect           varchar(32),
    target_dialect           varchar(32),
    table_name               varchar(256),
    sql_type                 varchar(32),
    sql_text                 text,
    sql_incremental_change   text,
    sql_execution_timestamp  timestamp,
    create_time              timestamp
);
create index if not exists unisql_comparison_incremental_change_trace_id on unisql_comparison_incremental_change (trace_id);

create table if not exists record_result (
    id                 serial primary key,
    trace_id           varchar(256),
    state              varchar(64),
    source_database    varchar(64),
    target_database    varchar(64),
    source_sql         text,
    transfer_sql       text,
    select_sql         text,
    app_name           varchar(128),
    function_id        varchar(256),
    sql_type           varchar(32),
    sql_sequence       integer,
    key_word           text,
    key_word_query_tsv tsvector,
    compare_result     text,
    create_time        timestamp
);
create index if not exists record_result_trace_id on record_result (trace_id);

create table if not exists multi_compare_full_database_sync (
    id               serial primary key,
    task_name        varchar(256),
    tenant_name      varchar(64),
    source_dialect   varchar(64),
    source_jdbc_url  varchar(1024),
    source_username  varchar(128),
    source_password  varchar(256),
    source_db_schema varchar(256),
    target_dialect   varchar(64),
    target_jdbc_url  varchar(1024),
    target_username  varchar(128),
    target_password  varchar(256),
    target_db_schema varchar(256),
    -- the tables to sync, comma separated
    sync_tables      text,
    sync_status      varchar(64),
    sync_result      text,
    etl_work_dir     varchar(1024),
    last_sync_time   timestamp,
    create_time      timestamp,
    update_time      timestamp
);
