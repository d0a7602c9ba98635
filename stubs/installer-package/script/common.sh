# Stand-in helper sourced by the package scripts: where the PostgreSQL binaries standing in for LightDB are.
PGBIN=$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -1)
