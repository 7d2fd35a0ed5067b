#!/bin/bash
# Starts the Service Workbench: builds if needed, writes config.ini for the runtime folder and
# starts the application through the Equinox launcher (under Xvfb when there is no DISPLAY).
set -e
cd "$(dirname "$0")"
ROOT=$(pwd)
PLUGINS=$ROOT/runtime/target/plugins
RUN=$ROOT/run

# Build when there is no runtime folder or a source file is newer than it.
if [ ! -f "$PLUGINS/.built" ] || [ -n "$(find pom.xml 001_prinofen 002_nortavex runtime -path '*/target' -prune -o -type f -newer "$PLUGINS/.built" -print | head -1)" ]; then
	mvn -q -B clean package -Dmaven.test.skip=true
	touch "$PLUGINS/.built"
	rm -rf "$RUN/configuration"
fi

if [ ! -f "$RUN/configuration/config.ini" ]; then
	mkdir -p "$RUN/configuration"
	BUNDLES=""
	for JAR in "$PLUGINS"/*.jar; do
		case $(basename "$JAR") in
			org.eclipse.osgi-[0-9]*|org.eclipse.equinox.launcher-*) continue ;;
			org.apache.felix.scr-*|org.eclipse.equinox.common-*) BUNDLES="$BUNDLES,reference:file:$JAR@2:start" ;;
			org.eclipse.core.runtime-*) BUNDLES="$BUNDLES,reference:file:$JAR@start" ;;
			*) BUNDLES="$BUNDLES,reference:file:$JAR" ;;
		esac
	done
	cat > "$RUN/configuration/config.ini" <<INI
osgi.framework=file:$(ls "$PLUGINS"/org.eclipse.osgi-[0-9]*.jar)
osgi.bundles=${BUNDLES#,}
osgi.bundles.defaultStartLevel=4
eclipse.product=nortavex.product
eclipse.application=nortavex.application
INI
fi

if [ -z "$DISPLAY" ]; then
	export DISPLAY=:99
	pgrep -f "Xvfb :99" > /dev/null || { Xvfb :99 -screen 0 1280x800x24 > /dev/null 2>&1 & sleep 1; }
fi
export NO_AT_BRIDGE=1
exec java -jar "$PLUGINS"/org.eclipse.equinox.launcher-*.jar -configuration "$RUN/configuration" \
	-data "$RUN/workspace" -consoleLog -clearPersistedState "$@"
