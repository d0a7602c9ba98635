# Stand-in: shown to the user as a root command; installs LVS.
echo "install lvs"
