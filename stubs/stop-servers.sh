#!/bin/bash
# Stand-in for the app's backend and chat servers (not in this repo): stops the backend stand-in and prosody started by stubs/start-servers.sh,
# by the pids it saved in DATA_DIR (default target/stubdata).
cd "$(dirname "$0")/.."
DATA="${1:-target/stubdata}"
for f in backend chat; do
  pidfile="$DATA/$f.pid"
  [ -f "$pidfile" ] || continue
  pid="$(cat "$pidfile")"
  if kill "$pid" 2>/dev/null; then
    for i in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.2; done
    kill -0 "$pid" 2>/dev/null && kill -9 "$pid" 2>/dev/null
    echo "stopped $f (pid $pid)"
  fi
  rm -f "$pidfile"
done
exit 0
