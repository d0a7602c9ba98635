# Stand-in: is keepalived (configured under base $1) running?
if pgrep -x keepalived >/dev/null 2>&1; then echo "keepalived running"; else echo "keepalived not running"; exit 1; fi
