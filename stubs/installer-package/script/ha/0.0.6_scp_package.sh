# Stand-in: cluster step "0.0.6_scp_package"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "0.0.6_scp_package done"
