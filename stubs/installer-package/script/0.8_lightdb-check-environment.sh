# Stand-in: one "name existed|not_existed" line per database environment variable.
for v in LTHOME LTDATA PGHOME PGDATA PGPORT; do
  if [ -n "$(printenv $v)" ]; then echo "$v existed"; else echo "$v not_existed"; fi
done
