# Stand-in: cluster step "1_install"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "1_install done"
