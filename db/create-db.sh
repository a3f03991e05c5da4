#!/bin/bash
# Starts Debian's Firebird 3 server and creates the RPI database on it (as root): the schema
# rpi.sql, the roles COMMON and EXPERT and the accounts the programs log in with.
# The database URL is then jdbc:firebirdsql://localhost/<file>, the default file
# /var/lib/firebird/3.0/data/rpi.fdb (jdbc:firebirdsql://localhost//var/lib/firebird/3.0/data/rpi.fdb).
set -e
DB=${1:-/var/lib/firebird/3.0/data/rpi.fdb}
. /etc/firebird/3.0/SYSDBA.password
export ISC_USER ISC_PASSWORD
/etc/init.d/firebird3.0 start
for i in $(seq 30); do (echo > /dev/tcp/localhost/3050) 2> /dev/null && break; sleep 1; done
if [ -e "$DB" ]; then echo "$DB exists"; exit 0; fi
cd "$(dirname "$0")"
isql-fb -q -bail <<END
CREATE DATABASE 'localhost:$DB';
INPUT rpi.sql;
CREATE OR ALTER USER db_reader PASSWORD 'PASSWORD_PLACEHOLDER';
CREATE OR ALTER USER ZendeTix PASSWORD 'PASSWORD';
CREATE OR ALTER USER AnnRotor PASSWORD 'PASSWORD';
CREATE OR ALTER USER DB_USER PASSWORD 'DB_PASSWORD';
GRANT COMMON TO db_reader, ZendeTix, AnnRotor, DB_USER;
GRANT EXPERT TO AnnRotor, DB_USER;
COMMIT;
END
