-- Example script for POST /api/exec/sql {"scriptName":"example.sql","sourceDb":"mysql","targetDbs":["pg","maria"]}
CREATE TABLE IF NOT EXISTS ukagent_example (id VARCHAR(64) PRIMARY KEY, name VARCHAR(64));
DELETE FROM ukagent_example;
INSERT INTO ukagent_example (id, name) VALUES ('1', 'one');
