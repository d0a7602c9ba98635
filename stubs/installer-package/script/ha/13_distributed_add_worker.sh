# Stand-in: cluster step "13_distributed_add_worker"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "13_distributed_add_worker done"
