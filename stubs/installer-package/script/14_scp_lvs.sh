# Stand-in: copies the LVS package to the LVS hosts given as arguments.
for ip in "$@"; do echo "copy lvs package to $ip"; done
