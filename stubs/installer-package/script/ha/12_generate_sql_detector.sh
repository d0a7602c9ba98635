# Stand-in: cluster step "12_generate_sql_detector"; the cluster software (ltcluster, keepalived, distributed workers) cannot run on one machine, so it reports the step and succeeds.
echo "12_generate_sql_detector done"
