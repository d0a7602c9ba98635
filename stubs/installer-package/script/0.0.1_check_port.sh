# Stand-in: is port $1 on host $2 ($3: LOCAL or REMOTE) free? exit 0 when free.
if [ "$3" = "REMOTE" ]; then exec ssh "$2" sh "$(cd "$(dirname "$0")" && pwd)/0.1_check-port.sh" "$1"; fi
exec sh "$(dirname "$0")/0.1_check-port.sh" "$1"
