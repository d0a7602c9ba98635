# Stand-in: starts the instance in $2 with the binaries under $1.
"$1/bin/pg_ctl" -D "$2" -l "$2/server.log" -w start 2>&1
