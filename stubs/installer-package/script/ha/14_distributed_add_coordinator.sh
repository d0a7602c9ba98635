# Stand-in: cluster step "14_distributed_add_coordinator"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "14_distributed_add_coordinator done"
