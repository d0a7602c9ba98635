-- Tables of the monitoring library (008) that its built jobs use; safe to run again.
create table if not exists lem_host (
    host_id     serial primary key,
    host_ip     varchar(64) not null,
    host_name   varchar(128),
    host_port   varchar(8),
    host_user   varchar(64),
    host_pwd    varchar(256),
    agent_id    integer,
    user_id     integer,
    create_time timestamp default now(),
    update_time timestamp default now()
);

create table if not exists spring_scheduled_cron (
    cron_id         serial primary key,
    host_id         integer,
    host_ip         varchar(64) not null,
    cron_key        varchar(256) not null,
    cron_port       integer not null,
    cron_type       integer not null,
    cron_expression varchar(64) not null,
    task_explain    varchar(256),
    status          integer,
    create_time     timestamp default now(),
    update_time     timestamp default now(),
    edit_type       integer
);

create table if not exists lem_instance_cluster_info (
    id                 serial primary key,
    host_id            integer,
    host_id_incr       integer,
    instance_id        integer,
    instance_id_incr   integer,
    instance_ip        varchar(64),
    instance_port      integer,
    instance_port_incr integer,
    instance_role      varchar(32),
    instance_status    varchar(32),
    repmgrd_status     varchar(32),
    keepalived_status  varchar(32),
    syschronous_state  varchar(32),
    create_time        timestamp default now(),
    update_time        timestamp default now(),
    upstream_id        integer,
    upstream_id_incr   integer,
    virtual_ip         varchar(64)
);
