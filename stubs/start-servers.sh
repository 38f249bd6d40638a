#!/bin/bash
# Stand-in for the app's backend and chat servers (not in this repo): compiles and starts the backend stand-in (stubs/server) and the chat server
# (Debian's prosody with stubs/prosody/prosody.cfg.lua) in the background, waits until both ports answer, prints the pids.
# Usage: stubs/start-servers.sh [DATA_DIR]      (default target/stubdata; stop with stubs/stop-servers.sh [DATA_DIR])
# Ports: STUB_API_PORT (default 8080), STUB_CHAT_PORT (default 5222), STUB_OSS_PORT (OSS for the cloud disk, default 8081). Backend data in DATA_DIR, prosody's in DATA_DIR/prosody.
set -e
cd "$(dirname "$0")/.."
DATA="${1:-target/stubdata}"
mkdir -p "$DATA/prosody"
DATA="$(cd "$DATA" && pwd)"
API_PORT="${STUB_API_PORT:-8080}"
CHAT_PORT="${STUB_CHAT_PORT:-5222}"
OSS_PORT="${STUB_OSS_PORT:-8081}"

port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

for p in "$API_PORT" "$CHAT_PORT"; do
  if port_open "$p"; then
    echo "port $p is already taken (servers running? stubs/stop-servers.sh stops them)" >&2
    exit 1
  fi
done
command -v prosody >/dev/null || { echo "prosody is missing: apt-get install -y prosody" >&2; exit 1; }

mkdir -p target/stubserver
javac -encoding UTF-8 -nowarn -d target/stubserver stubs/server/stubserver/*.java

STUB_PROSODY_DATA="$DATA/prosody" STUB_CHAT_PORT="$CHAT_PORT" \
  nohup prosody --config "$PWD/stubs/prosody/prosody.cfg.lua" -F >"$DATA/prosody.out" 2>&1 </dev/null &
echo $! >"$DATA/chat.pid"

nohup java -Djava.awt.headless=true -Dstubserver.chatData="$DATA/prosody" -Dstubserver.ossPort="$OSS_PORT" -cp target/stubserver \
  stubserver.BackendServer "$API_PORT" "$DATA" >"$DATA/backend.log" 2>&1 </dev/null &
echo $! >"$DATA/backend.pid"

for i in $(seq 1 150); do
  if port_open "$API_PORT" && port_open "$CHAT_PORT"; then
    echo "backend stand-in: https://127.0.0.1:$API_PORT  pid $(cat "$DATA/backend.pid")  log $DATA/backend.log"
    echo "chat (prosody):   127.0.0.1:$CHAT_PORT domain localhost  pid $(cat "$DATA/chat.pid")  log $DATA/prosody/prosody.log"
    exit 0
  fi
  for f in backend chat; do
    if ! kill -0 "$(cat "$DATA/$f.pid")" 2>/dev/null; then
      echo "$f server ended; see $DATA/backend.log, $DATA/prosody.out" >&2
      "$(dirname "$0")/stop-servers.sh" "$DATA" >/dev/null 2>&1 || true
      exit 1
    fi
  done
  sleep 0.2
done
echo "servers did not open ports $API_PORT/$CHAT_PORT within 30 s" >&2
"$(dirname "$0")/stop-servers.sh" "$DATA" >/dev/null 2>&1 || true
exit 1
