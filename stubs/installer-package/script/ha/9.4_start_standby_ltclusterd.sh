# Stand-in: cluster step "9.4_start_standby_ltclusterd"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "9.4_start_standby_ltclusterd done"
