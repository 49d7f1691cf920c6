#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies copied every AAR
# (all scopes, transitive) to target/aars/<groupId>.<artifactId>-<version>.aar. It:
#  1. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes -> compile + test classpath
#  2. runs aapt on app res + AAR res -> target/resources.ap_ and R.java for the app and every library package
#  3. writes com/android/tools/test_config.properties (what the Android Gradle plugin writes) for Robolectric
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=() PKGS=() ASSETS=()
for aar in "$T"/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  # The old com.android.support 27 libs (pulled by material-dialogs) define the same resources as androidx
  # (aapt1 rejects duplicate enum/flag attrs, and androidx must win anyway): don't compile their res, their
  # R classes are generated from the androidx resources below (every support-27 symbol exists there).
  if [[ -d "$d"/res && $(basename "$d") != com.android.support.* ]]; then RES+=(-S "$d"/res); fi
  # a library needs its own R class only if it has resources (non-empty R.txt)
  if [ -s "$d"/R.txt ]; then PKGS+=("$(pkg "$d"/AndroidManifest.xml)"); fi
done
rm -rf "$T/classes/META-INF"
if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -F "$T/resources.ap_" -J "$T/generated-sources/r"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$(pkg src/main/AndroidManifest.xml)
PROPS
