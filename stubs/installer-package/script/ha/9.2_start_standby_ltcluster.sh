# Stand-in: cluster step "9.2_start_standby_ltcluster"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "9.2_start_standby_ltcluster done"
