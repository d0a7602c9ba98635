# Stand-in: one "name value..." line per kernel parameter and ulimit the installer checks.
k() { cat "/proc/sys/$2" 2>/dev/null | tr -s '\t ' ' ' | sed "s/^/$1 /"; }
k shmmni kernel/shmmni
# shmmax and shmall: "current,recommended" (recommended: all memory, in bytes and in pages)
mem=$(awk '/^MemTotal:/ {print $2 * 1024}' /proc/meminfo); page=$(getconf PAGE_SIZE)
echo "shmmax $(cat /proc/sys/kernel/shmmax),$mem"
echo "shmall $(cat /proc/sys/kernel/shmall),$((mem / page))"
k sem kernel/sem
k swappiness vm/swappiness
k overcommit_memory vm/overcommit_memory
k overcommit_ratio vm/overcommit_ratio
k dirty_background_ratio vm/dirty_background_ratio
k dirty_ratio vm/dirty_ratio
k dirty_expire_centisecs vm/dirty_expire_centisecs
k dirty_writeback_centisecs vm/dirty_writeback_centisecs
k aio_max_nr fs/aio-max-nr
k file_max fs/file-max
k somaxconn net/core/somaxconn
k tcp_max_syn_backlog net/ipv4/tcp_max_syn_backlog
k tcp_tw_reuse net/ipv4/tcp_tw_reuse
k tcp_syn_retries net/ipv4/tcp_syn_retries
k tcp_retries2 net/ipv4/tcp_retries2
k tcp_slow_start_after_idle net/ipv4/tcp_slow_start_after_idle
echo "ulimit_core $(ulimit -c)"
echo "ulimit_nofile $(ulimit -n)"
