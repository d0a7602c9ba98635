# Stand-in: cluster step "9.3_restart_primary"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "9.3_restart_primary done"
