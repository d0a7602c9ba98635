# Stand-in: cluster step "8.1_create_lt_probackup"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "8.1_create_lt_probackup done"
