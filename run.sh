#!/bin/bash
# Starts the app as a user would: the panel and Xtream stand-ins on 127.0.0.1, then the app in
# Robolectric by its MAIN/LAUNCHER intent; each screen's texts are printed and drawn to target/screens/.
set -euo pipefail
cd "$(dirname "$0")"
PANEL_PORT="${PANEL_PORT:-8181}"
XTREAM_PORT="${XTREAM_PORT:-8282}"
java stubs/panel/PanelServer.java "$PANEL_PORT" stubs/panel/panel-data.txt &
PANEL=$!
java stubs/xtream/XtreamServer.java "$XTREAM_PORT" stubs/xtream/xtream-data.txt &
XTREAM=$!
trap 'kill $PANEL $XTREAM 2>/dev/null || true' EXIT
for port in "$PANEL_PORT" "$XTREAM_PORT"; do
    for _ in $(seq 1 100); do
        (echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
        sleep 0.2
    done
done
rm -rf target/screens
mkdir -p target
# The panel's address reaches the app through the playeribo.panel.url setting
mvn -B -q -Plaunch test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
    -Dplayeribo.panel.url="http://127.0.0.1:$PANEL_PORT/" > target/launch.log 2>&1 || { cat target/launch.log; exit 1; }
cat target/screens/screens.txt
