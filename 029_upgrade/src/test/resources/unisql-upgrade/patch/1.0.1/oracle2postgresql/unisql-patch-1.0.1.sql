-- SQL --
create or replace function unisql.nvl(a text, b text) returns text language sql immutable as 'select coalesce(a, b)';
-- SQL --
insert into unisql.unisql_patch_log (patch) values ('1.0.1');
