#!/usr/bin/env bash
# Installs (apt-get) and starts on loopback the services the tests need, idempotently.
# Where a service already answers on its loopback port it is used as it is; only the
# project's databases and users are created in it.
set -euo pipefail

as_root() { if [ "$(id -u)" = 0 ]; then "$@"; else sudo "$@"; fi; }
apt_install() {
  as_root env DEBIAN_FRONTEND=noninteractive apt-get update -qq
  as_root env DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "$@"
}
port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
wait_port() { for _ in $(seq 1 60); do port_open "$1" && return 0; sleep 1; done; echo "port $1 did not open" >&2; return 1; }

# PostgreSQL 15: the program's own store, standing in for LightDB.
if ! port_open 5432; then
  command -v pg_ctlcluster >/dev/null || apt_install postgresql
  ls /etc/postgresql/*/main >/dev/null 2>&1 || as_root pg_createcluster 15 main
  as_root pg_ctlcluster --skip-systemctl-redirect "$(ls /etc/postgresql | head -1)" main start
  wait_port 5432
fi
# psql: used below, and by the sqluldr2 stand-in (stubs/bin) in 007's tests.
command -v psql >/dev/null || apt_install postgresql-client
psql_admin() { if psql -h 127.0.0.1 -U postgres -d postgres -c 'select 1' >/dev/null 2>&1; then psql -h 127.0.0.1 -U postgres -d postgres -v ON_ERROR_STOP=1 -qAt "$@"; else as_root su postgres -c "psql -d postgres -v ON_ERROR_STOP=1 -qAt $(printf '%q ' "$@")"; fi; }
# The project's user (password "lightdb") and databases.
psql_admin -c "DO \$\$BEGIN IF NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname='lightdb') THEN CREATE ROLE lightdb LOGIN SUPERUSER PASSWORD 'lightdb'; END IF; END\$\$;"
for db in lightdb; do
  [ "$(psql_admin -c "SELECT 1 FROM pg_database WHERE datname='$db'")" = 1 ] || psql_admin -c "CREATE DATABASE $db OWNER lightdb"
done
# MariaDB: stands in for MySQL; root with an empty password over TCP on 127.0.0.1:3306.
if ! port_open 3306; then
  command -v mariadbd >/dev/null || apt_install mariadb-server mariadb-client
  as_root mkdir -p /run/mysqld && as_root chown mysql:mysql /run/mysqld
  as_root sh -c 'nohup mariadbd --user=mysql --bind-address=127.0.0.1 --port=3306 >/tmp/mariadb.log 2>&1 &'
  wait_port 3306
  as_root mariadb -e "ALTER USER 'root'@'localhost' IDENTIFIED VIA mysql_native_password USING PASSWORD(''); FLUSH PRIVILEGES"
fi
# 028 unisql: the multiplex test's MariaDB source and target databases.
mysql -h 127.0.0.1 -P 3306 -u root -e "CREATE DATABASE IF NOT EXISTS unisql_source; CREATE DATABASE IF NOT EXISTS unisql_target"
# 004 installer: it runs only as an OS user whose name starts with "lightdb"; `script` gives its CLI a terminal.
id lightdb >/dev/null 2>&1 || as_root useradd -m -s /bin/bash lightdb
command -v script >/dev/null || apt_install bsdutils
# its JavaFX wizard is tested on a virtual display
command -v xvfb-run >/dev/null && ls /usr/lib/*/libgtk-3.so.0 >/dev/null 2>&1 || apt_install xvfb xauth libgtk-3-0
# 008 SSH helpers: a second sshd on 127.0.0.1:2222 only, for the test user lemtest (password lemtest),
# with its own host key and config; the machine's own sshd settings are left alone.
command -v /usr/sbin/sshd >/dev/null || apt_install openssh-server
command -v netstat >/dev/null || apt_install net-tools   # PortUtils runs netstat on the host
id lemtest >/dev/null 2>&1 || { as_root useradd -m -s /bin/bash lemtest; echo 'lemtest:lemtest' | as_root chpasswd; }
as_root mkdir -p /etc/lem-sshd /run/sshd
[ -f /etc/lem-sshd/host_ecdsa_key ] || as_root ssh-keygen -q -t ecdsa -N '' -f /etc/lem-sshd/host_ecdsa_key
lem_sshd_config=$(cat /etc/lem-sshd/sshd_config 2>/dev/null || true)
# (SFTP too: the console's /logfile/download fetches log files over SFTP from this sshd)
printf '%s\n' 'ListenAddress 127.0.0.1' 'Port 2222' 'HostKey /etc/lem-sshd/host_ecdsa_key' \
  'PasswordAuthentication yes' 'KbdInteractiveAuthentication no' 'PermitRootLogin no' 'AllowUsers lemtest' \
  'UsePAM no' 'PidFile /run/lem-sshd.pid' 'Subsystem sftp internal-sftp' | as_root tee /etc/lem-sshd/sshd_config >/dev/null
if port_open 2222 && [ -f /run/lem-sshd.pid ] && [ "$lem_sshd_config" != "$(cat /etc/lem-sshd/sshd_config)" ]; then
  as_root kill -HUP "$(cat /run/lem-sshd.pid)"; sleep 1   # a running one rereads the changed config
fi
port_open 2222 || { as_root /usr/sbin/sshd -f /etc/lem-sshd/sshd_config; wait_port 2222; }
# 026 ukagent: its two target databases, "ukagent" on PostgreSQL and on MariaDB (root, empty password).
[ "$(psql_admin -c "SELECT 1 FROM pg_database WHERE datname='ukagent'")" = 1 ] || psql_admin -c "CREATE DATABASE ukagent OWNER lightdb"
mysql -h 127.0.0.1 -P 3306 -u root -e "CREATE DATABASE IF NOT EXISTS ukagent"
# 018 multiplex: its MariaDB database and user (the unisql multi-datasource settings need a non-blank password);
# its automated test runs the mysql and psql command-line clients.
command -v mysql >/dev/null || apt_install mariadb-client
mysql -h 127.0.0.1 -P 3306 -u root -e "CREATE DATABASE IF NOT EXISTS multiplex; CREATE USER IF NOT EXISTS 'multiplex'@'127.0.0.1' IDENTIFIED BY 'multiplex'; GRANT ALL ON multiplex.* TO 'multiplex'@'127.0.0.1'"
# 025 tsdb: Debian's InfluxDB 1.x on 127.0.0.1:8086 only, its data under /var/lib/influxdb (no auth).
if ! port_open 8086; then
  command -v influxd >/dev/null || apt_install influxdb
  as_root su -s /bin/sh influxdb -c 'INFLUXDB_HTTP_BIND_ADDRESS=127.0.0.1:8086 INFLUXDB_BIND_ADDRESS=127.0.0.1:8088 nohup /usr/bin/influxd -config /etc/influxdb/influxdb.conf >>/var/log/influxdb/influxd.log 2>&1 &'
  wait_port 8086
fi
# 003 ETL engine: MySQL -> TDSQL-MySQL between two MariaDB servers (the engine's DDL names the schema, which is
# the same on both ends): the source database etl_db on 3306 and a second server on 127.0.0.1:3307 as the target.
mysql -h 127.0.0.1 -P 3306 -u root -e "CREATE DATABASE IF NOT EXISTS etl_db"
if ! port_open 3307; then
  as_root mkdir -p /var/lib/mysql-etl-target /run/mysqld && as_root chown mysql:mysql /var/lib/mysql-etl-target /run/mysqld
  [ -d /var/lib/mysql-etl-target/mysql ] || as_root mariadb-install-db --user=mysql --datadir=/var/lib/mysql-etl-target --auth-root-authentication-method=normal >/dev/null
  as_root sh -c 'nohup mariadbd --user=mysql --datadir=/var/lib/mysql-etl-target --bind-address=127.0.0.1 --port=3307 --socket=/run/mysqld/etl-target.sock --pid-file=/run/mysqld/etl-target.pid >/tmp/mariadb-etl-target.log 2>&1 &'
  wait_port 3307
fi
mysql -h 127.0.0.1 -P 3307 -u root -e "CREATE DATABASE IF NOT EXISTS etl_db"
# the web back end's full-database sync lists the source tables only for a user with a non-blank password: etl/etl on both
for port in 3306 3307; do
  mysql -h 127.0.0.1 -P $port -u root -e "CREATE USER IF NOT EXISTS 'etl'@'127.0.0.1' IDENTIFIED BY 'etl'; GRANT ALL ON etl_db.* TO 'etl'@'127.0.0.1'"
done
# Redis on 127.0.0.1:6379 without a password: sessions, caches and Redisson locks of the base library (009).
if ! port_open 6379; then
  command -v redis-server >/dev/null || apt_install redis-server
  as_root sh -c 'nohup redis-server --bind 127.0.0.1 --port 6379 --save "" --appendonly no >/tmp/redis.log 2>&1 &'
  wait_port 6379
fi
echo "services ready"
