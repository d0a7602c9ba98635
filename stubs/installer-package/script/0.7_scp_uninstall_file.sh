# Stand-in: copies the uninstall file $1 into directory $2 on each remote host in $3 (comma-separated ips, "N" for none).
[ "$3" = "N" ] && { echo "no remote host"; exit 0; }
for ip in $(echo "$3" | tr ',[]' '   '); do
  ssh "$ip" mkdir -p "$2" && scp "$1" "$ip:$2/" || { echo "ERROR: copy to $ip failed"; exit 1; }
done
echo "uninstall file copied"
