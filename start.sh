#!/usr/bin/env bash
# Starts the stand-in server (stubs/StandInServer.java) and the app in MicroEmulator's phone
# window, the app's HTTP going through the JVM proxy setting to the stand-in. Where there is no
# display, run it as: xvfb-run -a ./start.sh
set -e
cd "$(dirname "$0")"
port=${PORT:-8765}
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java stubs/StandInServer.java "$port" &
trap 'kill $!' EXIT
until (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; do sleep 0.2; done
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" \
    -cp "target/classes:$(cat target/classpath.txt)" \
    org.microemu.app.Main --appclassloader system LoginMidlet
