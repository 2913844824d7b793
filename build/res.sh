#!/usr/bin/env bash
# Puts the AARs that Maven copied to target/aar into the build: their classes on the class path,
# their resources linked with the app's by Debian's aapt, which also writes every R class.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
args=() pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  x=$T/aar-x/$name
  mkdir -p "$x" && unzip -qqo "$aar" -d "$x"
  out=$T/classes; case $name in androidx.test*) out=$T/test-classes;; esac
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qqo "$jar" -d $out -x 'META-INF/*' >/dev/null 2>&1 || [ $? = 11 ]; }
  done
  if [ -s "$x/R.txt" ] && [ -d "$x/res" ]; then
    args+=(-S "$x/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/app.ap_ --extra-packages "$extra"
# src/main holds its own Manifest class
rm -f $T/generated-sources/r/com/valbevo/mobile/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(cd $T && pwd)/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.valbevo.mobile
P
