-- Tables of the console's tasks, counters, log files and error/job logs (002 mappers; PostgreSQL / LightDB).
create table if not exists tsys_task (
    id                  serial primary key,
    tenant_code         varchar(32),
    task_code           varchar(64),
    task_title          varchar(255),
    task_content        text,
    scheme_id           integer,
    scheme_id_incr      integer,
    task_type           varchar(8),
    contact_type        varchar(8),
    task_source         varchar(64),
    task_time           varchar(19),
    busin_url           varchar(255),
    open_mode           varchar(8),
    execute_data        text,
    create_user_id      integer,
    create_user_id_incr integer,
    confirm_opinion     varchar(1000),
    task_status         varchar(8),
    create_datetime     varchar(19),
    modify_datetime     varchar(19),
    busin_time          varchar(19),
    ta_code             varchar(32),
    user_id             integer,
    host_ip             varchar(64),
    cron_port           integer
);

create table if not exists tsys_task_user (
    id              serial primary key,
    task_id         integer,
    user_id         integer,
    create_datetime varchar(19),
    modify_datetime varchar(19)
);

create table if not exists sys_counter (
    id                 bigint primary key,
    counter_name       varchar(64),
    counter_type       varchar(8),
    min_value          bigint,
    current_val        bigint,
    max_value          bigint,
    step_num           bigint,
    counter_cycle_type varchar(8),
    cache_num          bigint,
    strictly_incr_flag varchar(1),
    field_format       varchar(64),
    remark             varchar(255),
    create_datetime    varchar(19),
    modify_datetime    varchar(19),
    tenant_code        varchar(32),
    ta_code            varchar(32)
);

create table if not exists tsys_server (
    id            bigserial primary key,
    name          varchar(128),
    server_ip     varchar(64),
    server_user   varchar(64),
    server_passwd varchar(512)
);

create table if not exists tsys_log_file (
    id         bigserial primary key,
    name       varchar(128),
    file_name  varchar(255),
    file_path  varchar(512),
    server_id  bigint,
    begin_date varchar(19),
    end_date   varchar(19)
);

create table if not exists tsys_system_error_log (
    id          bigserial primary key,
    error_code  varchar(64),
    error_info  varchar(1000),
    solution    varchar(1000),
    stack_trace text
);

create table if not exists tsys_system_job_log (
    id varchar(64) primary key
);
