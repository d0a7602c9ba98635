# Stand-in: cluster step "2_lightdb-set-env-var"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "2_lightdb-set-env-var done"
