# Stand-in: writes the settings of instance $2: port $6, shared_buffers $4, effective_cache_size $5 (e.g. 8GB; '' keeps the default). $3 workload, $7 mode, $8 compatible type.
conf="$2/postgresql.auto.conf"
{
  echo "port = $6"
  echo "listen_addresses = '*'"
  echo "unix_socket_directories = '/tmp'"
  if [ -n "$4" ] && [ "$4" != "''" ]; then echo "shared_buffers = '$4'"; fi
  if [ -n "$5" ] && [ "$5" != "''" ]; then echo "effective_cache_size = '$5'"; fi
} >> "$conf" || exit 1
echo "parameters written to $conf"
