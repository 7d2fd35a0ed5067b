#!/bin/bash
# Starts the Service Workbench: builds if needed, publishes the build's bundles into the local
# update site run/repository, installs the program from there with p2's director into run/install
# (again only when the build changed) and starts the installed program through the Equinox
# launcher (under Xvfb when there is no DISPLAY), again while it asks for a restart (exit code 23).
# "./run.sh publish" only builds if needed and publishes the build into the update site, so that
# newer bundle versions reach Update > Update Plugins of the installed program.
set -e
cd "$(dirname "$0")"
ROOT=$(pwd)
PLUGINS=$ROOT/runtime/target/plugins
RUN=$ROOT/run
REPO=$RUN/repository
INSTALL=$RUN/install
ARCH=$(uname -m)
# The program's own bundles: installed as top-level units, so that each of them can be updated.
OWN=nortavex,com.prinofen.asw

# Build when there is no runtime folder or a source file is newer than it.
if [ ! -f "$PLUGINS/.built" ] || [ -n "$(find pom.xml com.prinofen.asw nortavex runtime -path '*/target' -prune -o -type f -newer "$PLUGINS/.built" -print | head -1)" ]; then
	mvn -q -B clean package -Dmaven.test.skip=true
	touch "$PLUGINS/.built"
	rm -rf "$RUN/configuration"
fi

# The configuration p2's applications (publisher, director) run in, on the runtime folder.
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
INI
fi

p2app() {
	java -jar "$PLUGINS"/org.eclipse.equinox.launcher-*.jar -configuration "$RUN/configuration" -consoleLog -application "$@"
}

# Publishes the runtime folder's bundles and the product (every bundle but the program's own ones
# and the setup-only director.app / touchpoint.natives) into the update site.
publish() {
	p2app org.eclipse.equinox.p2.publisher.FeaturesAndBundlesPublisher -metadataRepository "file:$REPO" \
		-artifactRepository "file:$REPO" -bundles "$PLUGINS" -publishArtifacts -append
	# The running Java as p2 sees it (its publisher knows Java 11 at most): the execution
	# environments it provides and the packages the JDK exports.
	if [ ! -f "$RUN/JavaSE-17.profile" ]; then
		PACKAGES=$(for MODULE in $(java --list-modules | sed 's/@.*//'); do java --describe-module "$MODULE"; done | awk '$1 == "exports" && NF == 2 { print $2 }' | sort -u | paste -sd,)
		VERSIONS="1.8, 9.0, 10.0, 11.0, 12.0, 13.0, 14.0, 15.0, 16.0, 17.0"
		cat > "$RUN/JavaSE-17.profile" <<PROFILE
osgi.java.profile.name=JavaSE-17
org.osgi.framework.system.packages=$PACKAGES
org.osgi.framework.system.capabilities=osgi.ee; osgi.ee="OSGi/Minimum"; version:List<Version>="1.0, 1.1, 1.2",\\
 osgi.ee; osgi.ee="JRE"; version:List<Version>="1.0, 1.1",\\
 osgi.ee; osgi.ee="JavaSE"; version:List<Version>="1.0, 1.1, 1.2, 1.3, 1.4, 1.5, 1.6, 1.7, $VERSIONS",\\
 osgi.ee; osgi.ee="JavaSE/compact1"; version:List<Version>="$VERSIONS",\\
 osgi.ee; osgi.ee="JavaSE/compact2"; version:List<Version>="$VERSIONS",\\
 osgi.ee; osgi.ee="JavaSE/compact3"; version:List<Version>="$VERSIONS"
PROFILE
	fi
	IDS=$(for JAR in "$PLUGINS"/*.jar; do unzip -p "$JAR" META-INF/MANIFEST.MF | tr -d '\r' | awk '/^ / { line = line substr($0, 2); next } { print line; line = $0 } END { print line }' | sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p'; done \
		| grep -vxF "$(echo "$OWN,org.eclipse.equinox.p2.director.app,org.eclipse.equinox.p2.touchpoint.natives" | tr , '\n')")
	cat > "$RUN/nortavex.product" <<PRODUCT
<?xml version="1.0" encoding="UTF-8"?>
<?pde version="3.5"?>
<product name="Nortavex Service Workbench" uid="nortavex.product" id="nortavex.product" application="nortavex.application" version="1.0.0" useFeatures="false" includeLaunchers="false">
   <plugins>
$(printf '      <plugin id="%s"/>\n' $IDS)
   </plugins>
   <configurations>
      <plugin id="org.eclipse.equinox.simpleconfigurator" autoStart="true" startLevel="1"/>
      <plugin id="org.eclipse.equinox.common" autoStart="true" startLevel="2"/>
      <plugin id="org.apache.felix.scr" autoStart="true" startLevel="2"/>
      <plugin id="org.eclipse.equinox.event" autoStart="true" startLevel="2"/>
      <plugin id="org.eclipse.core.runtime" autoStart="true" startLevel="0"/>
   </configurations>
   <repositories>
      <repository location="file:$REPO" enabled="true"/>
   </repositories>
</product>
PRODUCT
	p2app org.eclipse.equinox.p2.publisher.ProductPublisher -metadataRepository "file:$REPO" -artifactRepository "file:$REPO" \
		-productFile "$RUN/nortavex.product" -append -flavor tooling -configs "gtk.linux.$ARCH" -jreLocation "$RUN/JavaSE-17.profile"
}

if [ "$1" = publish ]; then
	publish
	exit
fi

# Install afresh (from an update site of this build alone) when the build is newer than the install.
if [ ! -f "$INSTALL/.installed" ] || [ "$PLUGINS/.built" -nt "$INSTALL/.installed" ]; then
	rm -rf "$REPO" "$INSTALL"
	publish
	p2app org.eclipse.equinox.p2.director -repository "file:$REPO" -installIU "nortavex.product,$OWN" \
		-destination "$INSTALL" -profile nortavex -profileProperties org.eclipse.update.install.features=true \
		-p2.os linux -p2.ws gtk -p2.arch "$ARCH" -roaming
	touch "$INSTALL/.installed"
fi

if [ -z "$DISPLAY" ]; then
	export DISPLAY=:99
	pgrep -f "Xvfb :99" > /dev/null || { Xvfb :99 -screen 0 1280x800x24 > /dev/null 2>&1 & sleep 1; }
fi
export NO_AT_BRIDGE=1
while true; do
	STATUS=0
	java -jar "$INSTALL"/plugins/org.eclipse.equinox.launcher_*.jar -data "$RUN/workspace" -consoleLog -clearPersistedState "$@" || STATUS=$?
	[ $STATUS -eq 23 ] || exit $STATUS
done
