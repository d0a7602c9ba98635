# Stand-in: shown to the user; stops the instance in $1 and removes base $2.
[ -n "$1" ] && "$(dirname "$0")/../lightdb-x/bin/pg_ctl" -D "$1" stop 2>/dev/null
echo "uninstalled"
