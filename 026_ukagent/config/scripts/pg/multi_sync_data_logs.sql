-- The sync log every target holds (PostgreSQL).
CREATE TABLE IF NOT EXISTS multi_sync_data_logs (
    schema_name    VARCHAR(128),
    table_name     VARCHAR(128) NOT NULL,
    sync_key       VARCHAR(256) NOT NULL,
    sync_key_desc  VARCHAR(128),
    sync_timestamp TIMESTAMP,
    sync_status    INT
);
