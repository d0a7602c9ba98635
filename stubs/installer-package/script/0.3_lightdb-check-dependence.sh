# Stand-in: one "name installed|not_installed" line per library the database needs.
for lib in readline:libreadline.so zlib:libz.so pam:libpam.so libxml2:libxml2.so libxslt:libxslt.so openldap:libldap openssl:libssl.so uuid:libuuid.so; do
  name=${lib%%:*}; so=${lib#*:}
  if ldconfig -p 2>/dev/null | grep -q "$so" || ls /usr/lib/*/"$so"* /lib/*/"$so"* >/dev/null 2>&1; then echo "$name installed"; else echo "$name not_installed"; fi
done
