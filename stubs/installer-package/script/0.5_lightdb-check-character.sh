# Stand-in: prints the system locales matching any of the comma-separated names in $1 (nothing when unsupported).
locale -a 2>/dev/null | grep -i -E "$(echo "$1" | tr ',' '|')"
