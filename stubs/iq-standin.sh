#!/usr/bin/env bash
# Starts the stand-in for the Sybase IQ server (which no machine here has): a MariaDB server on
# 127.0.0.1:13306 (the port WEB-INF/jetty-env.xml names), data in ${IQ_DIR:-/tmp/isl-iq}, with iq-standin.sql loaded.
# Needs Debian's mariadb-server (apt-get install -y mariadb-server) and root.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
dir=${IQ_DIR:-/tmp/isl-iq}
port=13306
mkdir -p "$dir"
chown mysql:mysql "$dir"
if [ ! -d "$dir/mysql" ]; then
  mariadb-install-db --user=mysql --datadir="$dir" --skip-test-db > "$dir/install.log"
fi
mariadbd --no-defaults --user=mysql --datadir="$dir" --socket="$dir/s.sock" --port="$port" \
  --bind-address=127.0.0.1 --skip-name-resolve > "$dir/server.log" 2>&1 &
for i in $(seq 1 60); do
  mysqladmin --socket="$dir/s.sock" ping > /dev/null 2>&1 && break
  sleep 1
done
mariadb --socket="$dir/s.sock" < "$here/iq-standin.sql"
echo "IQ stand-in listening on 127.0.0.1:$port"
