-- SQL --
create schema if not exists unisql;
-- SQL --
create table if not exists unisql.unisql_patch_log (patch varchar(20), applied_at timestamp(0) default now());
-- SQL --
insert into unisql.unisql_patch_log (patch) values ('all');
