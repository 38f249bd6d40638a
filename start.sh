#!/bin/bash
# The program's start: the stand-ins (backend on 8080, prosody on 5222) come up, then the app is
# launched at its launcher screen (LoginActivity) under Robolectric, which writes what it shows to
# target/screens/login.png. The stand-ins keep running; stubs/stop-servers.sh stops them.
set -e
cd "$(dirname "$0")"
bash stubs/start-servers.sh target/stubdata
mvn -B -q test-compile surefire:test@default-test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstub.api.port=8080 -Dstub.chat.port=5222 -Dstub.oss.port=8081 -Dstubs.running="$PWD/target/stubdata"
