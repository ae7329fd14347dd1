#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go into target/classes,
# their res/ through Debian's aapt with the app's res/, which writes R.java for every package and the
# resource apk that Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
# $1: the build directory (target/ by default).
set -e
cd "$(dirname "$0")/.."
t=${1:-target}
mkdir -p $t/classes $t/aar-x $t/generated-sources/r
res=""
pkgs="com.privinex.sdk:com.scratch.widget"
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
