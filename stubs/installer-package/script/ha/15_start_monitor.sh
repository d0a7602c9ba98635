# Stand-in: cluster step "15_start_monitor"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "15_start_monitor done"
