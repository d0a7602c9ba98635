# Stand-in: shown to the user as a root command; starts ntpd with the generated configuration.
echo "start ntpd"
