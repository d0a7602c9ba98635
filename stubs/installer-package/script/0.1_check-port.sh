# Stand-in: exit 0 when nothing listens on TCP port $1 of this machine.
[ -z "$BASH_VERSION" ] && exec bash "$0" "$@"
if (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; then echo "port $1 is used"; exit 1; fi
echo "port $1 is free"
