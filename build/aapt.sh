#!/usr/bin/env bash
# Runs Debian's aapt over the app's resources and each unpacked AAR's: writes R for the app and for
# every library package, the resources apk, and the test_config.properties that tells Robolectric
# where they are; unzips each AAR's classes.jar into the classes folder. Usage: build/aapt.sh <unpacked AARs dir> <target dir>
set -euo pipefail
aars=$1
out=$2
root=$(cd "$(dirname "$0")/.." && pwd)
res_args=(-S "$root/src/main/res")
pkgs=()
mkdir -p "$out/classes"
for f in "$aars"/*.aar; do
  [ -f "${f%.aar}/AndroidManifest.xml" ] || unzip -qo "$f" -d "${f%.aar}"
done
for d in "$aars"/*/; do
  case "$d" in */monitor/|*/espresso-idling-resource/) continue ;; esac  # test-only: surefire's class path
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out/classes" -x 'META-INF/*'
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  [ -d "$d/res" ] || continue
  # aapt v1 rejects <id name="x"/> in values: rewrite it as <item type="id" name="x"/>
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  res_args+=(-S "$d/res")
done
mkdir -p "$out/generated-sources/r" "$out/test-config/com/android/tools"
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.telnovan.logisticsdriver
PROPS
