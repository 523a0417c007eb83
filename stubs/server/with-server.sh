#!/usr/bin/env bash
# Starts the backend stand-in (stubs/server) at the address stubs/hosts gives, runs the given command, then stops it.
# Usage: bash stubs/server/with-server.sh mvn -B test
set -u
cd "$(dirname "$0")/../.."
out=target/server
pid=
if ls stubs/server/*.java > /dev/null 2>&1; then
    mkdir -p "$out"
    javac -encoding UTF-8 -d "$out" stubs/server/*.java || exit 1
    address=$(awk '/ login-test.example$/ {print $1}' stubs/hosts)
    java -cp "$out" Backend stubs/server/data.json "$address" > "$out/server.log" 2>&1 &
    pid=$!
    for i in $(seq 1 50); do
        (exec 3<>/dev/tcp/$address/80) 2> /dev/null && break
        sleep 0.2
    done
fi
"$@"
rc=$?
[ -n "$pid" ] && kill "$pid" 2> /dev/null && wait "$pid" 2> /dev/null
exit $rc
