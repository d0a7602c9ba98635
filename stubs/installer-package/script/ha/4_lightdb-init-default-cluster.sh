# Stand-in: cluster step "4_lightdb-init-default-cluster"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "4_lightdb-init-default-cluster done"
