# Stand-in: cluster step "10_generate_keepalived_conf"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "10_generate_keepalived_conf done"
