-- Tables of the base library's mappers (PostgreSQL / LightDB).
create table if not exists tsys_license (
    id            bigint,
    tenant_code   varchar(32),
    app_name      varchar(64),
    extand_type   varchar(64),
    extand_param  varchar(255),
    extand_item   varchar(64),
    resource_code varchar(128),
    func_code     varchar(128),
    func_name     varchar(255),
    expired_date  varchar(8)
);

create table if not exists tsys_field_definition (
    field_name     varchar(64) primary key,
    field_describe varchar(255),
    dict_code      varchar(64),
    memo           varchar(255)
);

create table if not exists tbiz_tainfo (
    tenant_code   varchar(32) not null,
    ta_code       varchar(32) not null,
    ta_name       varchar(255),
    sys_date      varchar(8),
    last_sys_date varchar(8),
    ta_status     integer,
    primary key (tenant_code, ta_code)
);
