# Stand-in: cluster step "5_lightdb_modify_para"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "5_lightdb_modify_para done"
