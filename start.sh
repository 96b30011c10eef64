#!/bin/sh
# Starts the replacement server (stubs/server), then the app under Robolectric from its manifest
# (AppStart): writes target/screen.png and prints the screen's visible texts; stops the server.
set -e
cd "$(dirname "$0")"
port=${HZY_SERVER_PORT:-18080}
mvn -B -q -f stubs/server/pom.xml compile
java -Dhzy.port="$port" -cp "stubs/server/target/classes:$(cat stubs/server/target/classpath.txt)" server.AppServer \
  stubs/server/seed.json > stubs/server/target/server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 100); do grep -q listening stubs/server/target/server.log && break; sleep 0.2; done
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dhzy.port="$port" | grep -v '^caution'
