#!/usr/bin/env bash
# Builds the console, starts the stand-in servers on loopback (administration server, cells cell1 and
# cell2), then the console with the absolute admin_home $PWD/home. The servers stop when the console exits.
# Arguments are passed to the console (e.g. "debug").
set -e
cd "$(dirname "$0")"
mvn -B -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
JAVA="java --add-exports java.desktop/com.sun.java.swing.plaf.motif=ALL-UNNAMED -cp $CP"
pids=()
trap 'kill "${pids[@]}" 2>/dev/null' EXIT
$JAVA standin.adminserver.AdminServer home & pids+=($!)
$JAVA -Dadmin_home=home standin.cell.CellServer cell1 1828 & pids+=($!)
$JAVA -Dadmin_home=home standin.cell.CellServer cell2 1829 & pids+=($!)
sleep 2
$JAVA -Dadmin_home="$PWD/home" com.zaldetra.sms.console.IX "$@"
