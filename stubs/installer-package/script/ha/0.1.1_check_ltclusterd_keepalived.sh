# Stand-in: cluster step "0.1.1_check_ltclusterd_keepalived"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "0.1.1_check_ltclusterd_keepalived done"
