# Stand-in: installs the database software of package $1 under base $2 (lightdb-x/<version $4>): links the PostgreSQL binaries. $3 port, $5 password, $6 install mode.
. "$(dirname "$0")/common.sh"
[ -n "$PGBIN" ] || { echo "ERROR: no PostgreSQL binaries"; exit 1; }
home="$2/lightdb-x/$4"
mkdir -p "$home/bin" || exit 1
for f in "$PGBIN"/*; do ln -sf "$f" "$home/bin/"; done
echo "installed into $home"
