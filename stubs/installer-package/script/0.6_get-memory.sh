# Stand-in: total memory of this machine in MB, one number on the first line.
awk '/^MemTotal:/ {print int($2 / 1024)}' /proc/meminfo
