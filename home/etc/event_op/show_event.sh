#!/bin/sh
# Local action "Show event": the event's slots arrive as environment variables.
echo "Event $mc_ueid ($CLASS) on host $mc_host"
echo "Severity $severity, status $status, priority $mc_priority"
echo "Message: $msg"
echo "Comment by $MCCS_USER: $*"
