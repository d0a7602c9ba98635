# Stand-in: checks that the database on port $1 answers.
. "$(dirname "$0")/common.sh"
"$PGBIN/psql" -h /tmp -p "$1" -d postgres -Atc "select 'lightdb started on port ' || current_setting('port')" 2>&1 || { echo "ERROR: not started"; exit 1; }
