# Stand-in: writes ntp.conf under base $1 pointing at NTP server $2.
mkdir -p "$1/etc" && printf 'server %s iburst\ndriftfile %s/etc/ntp.drift\n' "$2" "$1" > "$1/etc/ntp.conf" && echo "$1/etc/ntp.conf written"
