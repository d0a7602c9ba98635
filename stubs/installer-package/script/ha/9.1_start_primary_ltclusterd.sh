# Stand-in: cluster step "9.1_start_primary_ltclusterd"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "9.1_start_primary_ltclusterd done"
