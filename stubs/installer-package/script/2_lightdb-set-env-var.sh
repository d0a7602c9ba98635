# Stand-in: sets the environment of user $4 for home $1, data $2, port $3 (host $5) in ~/.bashrc.
rc="$HOME/.bashrc"
sed -i '/# lightdb env begin/,/# lightdb env end/d' "$rc" 2>/dev/null
cat >> "$rc" <<END
# lightdb env begin
export LTHOME=$1
export LTDATA=$2
export LTPORT=$3
export PATH=\$LTHOME/bin:\$PATH
# lightdb env end
END
echo "environment set for $4"
