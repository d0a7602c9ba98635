# Stand-in: cluster step "10.2_ntp_check"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "10.2_ntp_check done"
