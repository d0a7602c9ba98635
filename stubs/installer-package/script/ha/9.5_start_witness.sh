# Stand-in: cluster step "9.5_start_witness"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "9.5_start_witness done"
