-- Tables of the console's login, profile, menu, administration and audit routes (PostgreSQL / LightDB).
-- Where the program's own schema already creates one of these tables, that one is kept.
create table if not exists tsys_tenant (
    id          bigserial primary key,
    tenant_code varchar(32) not null unique,
    tenant_name varchar(255)
);

create table if not exists tsys_user (
    id                  bigserial primary key,
    tenant_code         varchar(32) not null,
    user_name           varchar(64) not null,
    real_name           varchar(255),
    user_status         integer default 1,
    user_password       varchar(255),
    email               varchar(255),
    mobile              varchar(32),
    phone               varchar(32),
    fax                 varchar(32),
    address             varchar(255),
    login_failure_count integer default 0,
    first_login_flag    varchar(1),
    pass_modifytime     timestamp,
    pass_chartype       varchar(32),
    pass_percent        integer,
    api_flag            integer default 0,
    api_password        varchar(255),
    external_username   varchar(64),
    theme_skin          varchar(64),
    opend_datetime      timestamp,
    last_login_datetime timestamp,
    user_portal_url     varchar(255),
    user_department     varchar(255),
    div_home_menu       varchar(1000),
    unique (tenant_code, user_name)
);

create table if not exists tsys_user_password_his (
    id            bigserial primary key,
    user_id       bigint,
    tenant_code   varchar(32),
    user_password varchar(255),
    create_time   timestamp default current_timestamp
);

create table if not exists tsys_role (
    id                           bigserial primary key,
    tenant_code                  varchar(32) not null,
    role_code                    varchar(64) not null,
    role_name                    varchar(255),
    description                  varchar(1000),
    permissionset_type           varchar(32),
    system_role_flag             boolean default false,
    auto_insert_role_fund_flag   integer default 0
);

create table if not exists tsys_user_role (
    id          bigserial primary key,
    tenant_code varchar(32),
    user_id     bigint not null,
    role_id     bigint not null
);

create table if not exists tsys_role_ta (
    role_id     bigint not null,
    tenant_code varchar(32),
    ta_code     varchar(32) not null,
    userset     varchar(32)
);

create table if not exists tsys_resource (
    id                bigserial primary key,
    tenant_code       varchar(32),
    resource_code     varchar(128) not null,
    resource_name     varchar(255),
    resource_category varchar(64),
    description       varchar(1000),
    ta_code           varchar(32)
);

create table if not exists tsys_role_resource (
    id             bigserial primary key,
    tenant_code    varchar(32),
    role_id        bigint not null,
    resource_id    bigint not null,
    ta_code        varchar(32),
    hide_component varchar(1000)
);

create table if not exists tsys_user_resource (
    id          bigserial primary key,
    tenant_code varchar(32),
    user_id     bigint not null,
    resource_id bigint not null,
    ta_code     varchar(32)
);

create table if not exists tsys_resource_extend (
    id            bigserial primary key,
    tenant_code   varchar(32),
    resource_code varchar(128)
);

create table if not exists tsys_menu (
    id             bigserial primary key,
    tenant_code    varchar(32),
    parent_id      bigint,
    refer_id       bigint,
    menu_name      varchar(255),
    menu_code      varchar(128),
    url            varchar(1000),
    url_prefix     varchar(255),
    order_num      bigint,
    resource_code  varchar(128),
    query_string   varchar(1000),
    menu_level     integer,
    menu_style     varchar(64),
    ta_code        varchar(32),
    sys_type       varchar(32),
    show_url       varchar(1000),
    verify_enable  varchar(1),
    hide_component varchar(1000),
    auto_auth      integer default 0
);

create table if not exists tsys_user_menu (
    id          bigserial primary key,
    tenant_code varchar(32),
    user_id     bigint,
    menu_id     bigint,
    menu_order  bigint
);

create table if not exists tsys_dict_item (
    id             bigserial primary key,
    tenant_code    varchar(32),
    dict_code      varchar(64) not null,
    dict_item      varchar(64),
    dict_caption   varchar(255),
    order_num      integer,
    reference_dict varchar(64),
    dict_desc      varchar(255),
    ta_code        varchar(32),
    only_sub_entry varchar(1)
);

create table if not exists tsys_parameter (
    id                 bigserial primary key,
    tenant_code        varchar(32),
    param_item         varchar(64) not null,
    param_value        varchar(1000),
    param_type         varchar(32),
    value_bound        varchar(1000),
    user_modify        varchar(1),
    parameter_describe varchar(1000),
    show_class         varchar(64),
    show_sub_class     varchar(64),
    order_num          varchar(16),
    field_rules        varchar(1000),
    field_messages     varchar(1000),
    param_level        integer,
    ta_code            varchar(32)
);

create table if not exists lem_menu_action (
    id          serial primary key,
    menu_code   varchar(128),
    menu_name   varchar(255),
    url         varchar(1000),
    url_explain varchar(1000),
    log_type    integer default 0
);

create table if not exists lem_user_log_menu (
    id                 bigserial primary key,
    lem_menu_action_id integer,
    url_explain        varchar(1000),
    log_time           timestamp,
    user_ip            varchar(64),
    user_name          varchar(64),
    menu_name          varchar(255),
    menu_code          varchar(128)
);

create table if not exists tsys_system_log (
    id                 bigserial primary key,
    tenant_code        varchar(32),
    user_id            bigint,
    username           varchar(64),
    first_menu         varchar(255),
    second_menu        varchar(255),
    thrid_menu         varchar(255),
    first_menu_code    varchar(128),
    second_menu_code   varchar(128),
    third_menu_code    varchar(128),
    operation_type     integer,
    operation_name     varchar(255),
    page_name          varchar(255),
    method_type        integer,
    ip                 varchar(64),
    operation_datetime timestamp,
    auth_user_id       bigint,
    auth_name          varchar(64),
    exception_type     varchar(255),
    exception_name     varchar(1000),
    recheck_token      varchar(255),
    request_start_time timestamp,
    request_end_time   timestamp
);

create table if not exists tsys_system_log_detail (
    id              bigserial primary key,
    systemlog_id    bigint,
    operation_order bigint,
    operation_type  bigint,
    sql_id          varchar(255)
);

create table if not exists tsys_system_log_field_detail (
    id                 bigserial primary key,
    systemlogdetail_id bigint,
    filed_name         varchar(128),
    operation_order    bigint,
    before_content     text,
    after_content      text
);

create table if not exists tsys_system_log_his (like tsys_system_log);
create table if not exists tsys_system_log_detail_his (like tsys_system_log_detail);
create table if not exists tsys_system_log_field_detail_his (like tsys_system_log_field_detail);

create table if not exists tsys_resource_auth (
    id               bigserial primary key,
    tenant_code      varchar(32),
    auth_code        varchar(128),
    auth_name        varchar(255),
    auth_category    varchar(128),
    is_authable      varchar(1),
    auth_description varchar(1000)
);

create table if not exists tsys_verify_enable (
    id              bigserial primary key,
    sys_type        varchar(32),
    ta_code         varchar(32),
    menu_code       varchar(128),
    resource_code   varchar(128),
    tab_code        varchar(128),
    tab_name        varchar(255),
    button_biz_code varchar(128),
    button_name     varchar(255),
    verify_enable   varchar(1)
);

create table if not exists tsys_secret_question (
    id              bigserial primary key,
    question        varchar(255),
    question_group  varchar(8),
    create_datetime varchar(19),
    modify_datetime varchar(19)
);

create table if not exists tsys_user_question (
    id              bigserial primary key,
    user_id         bigint,
    question_id     bigint,
    answer          varchar(255),
    create_datetime varchar(19),
    modify_datetime varchar(19)
);

create table if not exists tsys_sys_role_menu (
    id          bigserial primary key,
    role_id     bigint,
    menu_id     bigint,
    menu_order  bigint,
    ta_code     varchar(32),
    tenant_code varchar(32)
);

create table if not exists tsys_role_department (
    id            bigserial primary key,
    role_id       bigint,
    department_id bigint
);

create table if not exists tsys_api_function (
    id                bigserial primary key,
    tenant_code       varchar(32),
    api_function      varchar(128),
    api_function_name varchar(255),
    api_action        varchar(128),
    ta_code           varchar(32)
);

create table if not exists tsys_api_function_auth (
    id           bigserial primary key,
    tenant_code  varchar(32),
    user_id      bigint,
    role_id      bigint,
    api_function varchar(128),
    api_action   varchar(128),
    ta_code      varchar(32)
);
