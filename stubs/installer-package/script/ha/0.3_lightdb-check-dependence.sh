# Stand-in: check "0.3_lightdb-check-dependence" on server (role $1, ip $2, id $3, status $4, type $5), locally or over ssh.
if [ "$5" = "REMOTE" ]; then exec ssh "$2" sh "$(cd "$(dirname "$0")/.." && pwd)/0.3_lightdb-check-dependence.sh"; fi
exec sh "$(dirname "$0")/../0.3_lightdb-check-dependence.sh"
