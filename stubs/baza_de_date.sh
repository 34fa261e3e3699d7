#!/usr/bin/env bash
# Stand-in for the d318_loader database servers: installs PostgreSQL from Debian's packages when it
# is absent, starts it, creates the role and database that setari.properties gives for the primary
# connection (the secondary one points at the same database), and loads stubs/d318_loader.sql into it.
set -euo pipefail
cd "$(dirname "$0")/.."
setare() { sed -n "s/^connection\.$1=//p" setari.properties; }
utilizator=$(setare user)
parola=$(setare password)
baza=$(setare url | sed 's|.*/\([^/?]*\).*|\1|')
if ! compgen -G '/usr/lib/postgresql/*/bin/postgres' >/dev/null; then
	apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
pg_lsclusters -h | while read -r versiune cluster _; do pg_ctlcluster "$versiune" "$cluster" start >/dev/null 2>&1 || true; done
# The settings' values go in as psql variables, quoted by psql.
admin() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -qtA -v utilizator="$utilizator" -v parola="$parola" -v baza="$baza" <<< "$1"; }
[ "$(admin "select 1 from pg_roles where rolname = :'utilizator'")" = 1 ] || admin "create role :\"utilizator\" login password :'parola'"
[ "$(admin "select 1 from pg_database where datname = :'baza'")" = 1 ] || admin "create database :\"baza\" owner :\"utilizator\""
PGPASSWORD=$parola PGOPTIONS="-c client_min_messages=warning" psql -h localhost -U "$utilizator" -d "$baza" -v ON_ERROR_STOP=1 -q -f stubs/d318_loader.sql
