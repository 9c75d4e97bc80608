#!/bin/sh
# Local action "Ping host": one ping to the given host, else to the event's mc_host.
host="${1:-$mc_host}"
if ! command -v ping >/dev/null 2>&1; then
  echo "ping is not installed on this machine" >&2
  exit 1
fi
ping -c 1 "$host"
