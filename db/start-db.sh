#!/usr/bin/env bash
# Starts a local MariaDB (127.0.0.1:3306, lower_case_table_names=1, utf8mb4, InnoDB) in its own data dir
# and (re)creates database `erp` (user erp/erp) from db/schema.sql and db/seed.sql. Re-running just reloads.
# Full reset: kill "$(cat /tmp/erp-mariadb/mariadb.pid)"; rm -rf /tmp/erp-mariadb; db/start-db.sh
set -euo pipefail
DB_DIR=$(cd "$(dirname "$0")" && pwd)
BASE=${ERP_DB_DIR:-/tmp/erp-mariadb}
SOCK=$BASE/mariadb.sock
export PATH=$PATH:/usr/sbin:/usr/bin

if ! command -v mariadbd >/dev/null; then
  [ "$(id -u)" = 0 ] || { echo "mariadb-server is missing: apt-get install -y mariadb-server" >&2; exit 1; }
  apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

BASIC=(--no-defaults --datadir="$BASE/data" --lower-case-table-names=1 --user="$(id -un)")
OPTS=("${BASIC[@]}" --socket="$SOCK" --pid-file="$BASE/mariadb.pid" --port=3306
  --bind-address=127.0.0.1 --character-set-server=utf8mb4
  --collation-server=utf8mb4_general_ci --default-storage-engine=InnoDB --max-connections=500
  --log-error="$BASE/error.log")
root() { mariadb --no-defaults -S "$SOCK" -uroot "$@"; }

if ! mariadb-admin --no-defaults -S "$SOCK" -uroot ping >/dev/null 2>&1; then
  mkdir -p "$BASE"
  if [ ! -d "$BASE/data/mysql" ]; then
    mariadb-install-db "${BASIC[@]}" --skip-test-db >"$BASE/install.log" 2>&1 \
      || { cat "$BASE/install.log" >&2; exit 1; }
  fi
  setsid nohup mariadbd "${OPTS[@]}" >/dev/null 2>&1 < /dev/null &
  for _ in $(seq 60); do
    mariadb-admin --no-defaults -S "$SOCK" -uroot ping >/dev/null 2>&1 && break
    sleep 1
  done
  mariadb-admin --no-defaults -S "$SOCK" -uroot ping >/dev/null 2>&1 || { tail -20 "$BASE/error.log" >&2; exit 1; }
fi

root <<'SQL'
DROP DATABASE IF EXISTS erp;
CREATE DATABASE erp CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS 'erp'@'localhost' IDENTIFIED BY 'erp';
CREATE USER IF NOT EXISTS 'erp'@'127.0.0.1' IDENTIFIED BY 'erp';
GRANT ALL PRIVILEGES ON erp.* TO 'erp'@'localhost', 'erp'@'127.0.0.1';
SQL
root erp < "$DB_DIR/schema.sql"
root erp < "$DB_DIR/seed.sql"
echo "MariaDB ready on 127.0.0.1:3306 (data: $BASE), database erp loaded"
