drop table if exists mx_demo;
create table mx_demo(id int primary key, name varchar(20));
insert into mx_demo values (1, 'a'), (2, 'b');
