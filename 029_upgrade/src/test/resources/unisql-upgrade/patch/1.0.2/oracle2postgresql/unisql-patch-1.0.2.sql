-- SQL --
create or replace function unisql.nvl2(a text, b text, c text) returns text language sql immutable as 'select case when a is not null then b else c end';
-- SQL --
insert into unisql.unisql_patch_log (patch) values ('1.0.2');
