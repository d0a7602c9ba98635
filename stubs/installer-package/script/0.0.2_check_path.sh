# Stand-in: is path $1 on host $2 ($3: LOCAL or REMOTE) usable? exit 0 when it is missing or an empty directory.
if [ "$3" = "REMOTE" ]; then exec ssh "$2" sh "$(cd "$(dirname "$0")" && pwd)/0.0.2_check_path.sh" "$1" "$2" LOCAL; fi
if [ -e "$1" ] && [ -n "$(ls -A "$1" 2>/dev/null)" ]; then echo "path $1 is used"; exit 1; fi
echo "path $1 is free"
