#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes go to
# target/classes), makes R with Debian's aapt from src/main/res and the AARs' resources, and writes
# the test_config.properties through which Robolectric finds the manifest, resources and assets.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=target
mkdir -p $t/classes $t/unpacked $t/generated-sources/r $t/test-classes/com/android/tools
res=() pkgs=()
for aar in $t/aars/*.aar; do
  d=$t/unpacked/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ] && [ "$(unzip -Z1 "$d/classes.jar" | grep -c '\.class$')" -gt 0 ]; then
      unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
    fi
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package com.zenvalin.magazine -J $t/generated-sources/r -F $t/magazine.ap_ --extra-packages "$extra"
find $t/generated-sources/r -name Manifest.java -delete
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$t/magazine.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.zenvalin.magazine
PROPS
