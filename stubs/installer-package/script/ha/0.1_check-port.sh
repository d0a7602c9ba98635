# Stand-in: port check of server (role $1, ip $2, id $3, status $4, type $5) for port $6.
if [ "$5" = "REMOTE" ]; then exec ssh "$2" sh "$(cd "$(dirname "$0")/.." && pwd)/0.1_check-port.sh" "$6"; fi
exec bash "$(dirname "$0")/../0.1_check-port.sh" "$6"
