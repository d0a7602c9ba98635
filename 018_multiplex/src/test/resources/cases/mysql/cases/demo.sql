-- example case: one query, transformed to every target under expected/
EXEC DQL ```select id, name from mx_demo order by id;```
