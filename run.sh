#!/usr/bin/env bash
# Starts the program: ./run.sh window | headless | server [message files...]
# Settings (system properties, passed through JAVA_OPTS): Server-Hosts for the app,
# stub.port and stub.files for the stand-in server.
set -e
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
# The camera stand-in (stubs/mmapi) captures, so the platform reports video capture.
JAVA_OPTS="-Dsupports.video.capture=true $JAVA_OPTS"
MIDLET="--rms file --appclassloader system --impl org.microemu.cldc.file.FileSystem Mine.C_Midlet"
case "$1" in
  window)   exec java $JAVA_OPTS -cp "$CP" org.microemu.app.Main $MIDLET ;;
  headless) exec java -Djava.awt.headless=true $JAVA_OPTS -cp "$CP" org.microemu.app.Headless $MIDLET ;;
  server)   shift; exec java $JAVA_OPTS -cp "$CP" stubs.StubServer "$@" ;;
  *) echo "usage: $0 window|headless|server [message files...]" >&2; exit 2 ;;
esac
