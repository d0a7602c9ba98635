-- Tables the web back end reads while it starts (the cache loaders of the compare parameters and the
-- interface compare rules), PostgreSQL / LightDB. Applied at start by ComparisonDatabaseConfig, after
-- the schema files of the parts; every statement is idempotent.
create table if not exists multi_compare_interface_rule (
    id            serial primary key,
    tenant_name   varchar(64),
    url           varchar(1024),
    rule_type     varchar(64),
    matching_rule varchar(1024),
    rule_content  text,
    create_time   timestamp,
    update_time   timestamp
);

create table if not exists multi_compare_param_config (
    id          serial primary key,
    tenant_name varchar(64),
    param_key   varchar(128),
    param_value text,
    create_time timestamp,
    update_time timestamp,
    unique (tenant_name, param_key)
);
