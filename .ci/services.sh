#!/usr/bin/env bash
# Installs and starts what the tests need on a clean Debian machine (run as root).
# Used by the README's test command and so by .ci/run.
set -euo pipefail
cd "$(dirname "$0")/.."

listening() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
command -v mariadbd >/dev/null && command -v memcached >/dev/null ||
  { apt-get update -q && apt-get install -y -q mariadb-server memcached; }

# MariaDB: the partition tables of the Ignite part, database norvivo_cache, user norvivo.
listening 3306 || service mariadb start
mariadb -u root <<'SQL'
CREATE DATABASE IF NOT EXISTS norvivo_cache;
CREATE USER IF NOT EXISTS 'norvivo'@'localhost' IDENTIFIED BY 'norvivo';
GRANT ALL ON norvivo_cache.* TO 'norvivo'@'localhost';
SQL
mariadb -u root norvivo_cache < src/main/resources/schema.sql

# memcached: two servers, so that LoverMemCached's shards are both used (memcached.servers in pom.xml).
for port in 11211 11212; do
  listening $port || memcached -d -u memcache -l 127.0.0.1 -p $port
done
