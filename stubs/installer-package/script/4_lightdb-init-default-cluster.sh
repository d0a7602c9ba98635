# Stand-in: initialises the database cluster. Args: home password [encoding locale] port location mode compatible archive incremental.
home=$1; password=$2; shift 2
if [ $# -ge 8 ]; then enc=$1; loc=$2; shift 2; fi
port=$1; data=$2
locale -a 2>/dev/null | grep -qx "$loc" || loc=C
mkdir -p "$data" || exit 1
pw=$(mktemp); printf '%s\n' "$password" > "$pw"
"$home/bin/initdb" -D "$data" -U "$(id -un)" --pwfile="$pw" ${enc:+-E "$enc"} --locale="$loc" --auth-local=trust --auth-host=scram-sha-256 2>&1
rc=$?; rm -f "$pw"; exit $rc
