# Stand-in: creates the backup catalog of home $1 for the instance on port $2.
mkdir -p "$1/backup/$2" && echo "backup catalog $1/backup/$2 created"
