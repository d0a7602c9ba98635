-- Tables of the notify module (020 mappers; PostgreSQL / LightDB).
create table if not exists notify_risk_level (
    id              serial primary key,
    risk_level_code varchar(32) not null,
    risk_level_name varchar(128),
    contact_type    varchar(8),
    notify_interval integer default 0,
    ta_code         varchar(32)
);

create table if not exists notify_template (
    id            serial primary key,
    template_code varchar(64) not null,
    template_name varchar(128),
    template_data text,
    ta_code       varchar(32)
);

create table if not exists notify_user (
    id          bigserial primary key,
    user_name   varchar(64),
    department  varchar(128),
    mobile      varchar(32),
    email       varchar(128),
    wechat_no   varchar(64),
    dingding_no varchar(64),
    user_status varchar(8),
    ta_code     varchar(32),
    create_date varchar(19)
);

create table if not exists notify_user_group_detail (
    id       bigserial primary key,
    user_id  bigint,
    group_id bigint
);

create table if not exists notify_send_log (
    id                     bigserial primary key,
    message_id             varchar(64),
    user_id                integer,
    host_ip                varchar(64),
    cron_port              integer,
    ta_code                varchar(32),
    risk_level_code        varchar(32),
    contact_type           varchar(8),
    notify_message         varchar(2000),
    execute_result         varchar(255),
    message_send_status    smallint,
    message_operate_status smallint,
    start_time             varchar(19),
    end_time               varchar(19)
);
