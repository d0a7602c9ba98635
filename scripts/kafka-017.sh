#!/usr/bin/env bash
# Starts, for running 017 by hand, ZooKeeper (127.0.0.1:2181) and one Kafka broker in ZooKeeper mode
# (127.0.0.1:9092) from the Maven jars of 017's test classpath (kafka_2.13, zookeeper).
# Data and logs go to $KAFKA_017_DIR (default /tmp/kafka-017); stop with: kill $(cat /tmp/kafka-017/*.pid)
set -euo pipefail
cd "$(dirname "$0")/.."
dir=${KAFKA_017_DIR:-/tmp/kafka-017}
mkdir -p "$dir"
mvn -B -q -pl 017_ltdtsmysql dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile="$dir/cp.txt"
printf 'dataDir=%s/zk\nclientPort=2181\nclientPortAddress=127.0.0.1\n' "$dir" > "$dir/zoo.cfg"
printf 'broker.id=0\nlisteners=PLAINTEXT://127.0.0.1:9092\nzookeeper.connect=127.0.0.1:2181\nlog.dirs=%s/kafka-logs\noffsets.topic.replication.factor=1\n' "$dir" > "$dir/server.properties"
java -cp "$(cat "$dir/cp.txt")" org.apache.zookeeper.server.ZooKeeperServerMain "$dir/zoo.cfg" > "$dir/zk.log" 2>&1 & echo $! > "$dir/zk.pid"
sleep 3
java -cp "$(cat "$dir/cp.txt")" kafka.Kafka "$dir/server.properties" > "$dir/kafka.log" 2>&1 & echo $! > "$dir/kafka.pid"
for _ in $(seq 1 60); do (exec 3<>/dev/tcp/127.0.0.1/9092) 2>/dev/null && { echo "kafka ready"; exit 0; }; sleep 1; done
echo "kafka did not start, see $dir/kafka.log" >&2; exit 1
