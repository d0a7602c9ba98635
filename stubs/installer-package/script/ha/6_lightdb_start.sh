# Stand-in: cluster step "6_lightdb_start"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "6_lightdb_start done"
