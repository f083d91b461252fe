#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go into
# target/classes, their res/ is linked with the app's by Debian's aapt, which writes R.java for the
# app and for each AAR package, and target/app.ap_ with the assets. Robolectric finds that apk and
# the manifest through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar $t/gen $t/classes $t/test-classes/com/android/tools
res=() pkgs=
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=${pkgs:+:}$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  fi
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -J $t/gen --extra-packages "$pkgs" -F $t/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$PWD/$t/app.ap_" > $t/test-classes/com/android/tools/test_config.properties
