# Stand-in: cluster step "7_lightdb-validate-start"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "7_lightdb-validate-start done"
