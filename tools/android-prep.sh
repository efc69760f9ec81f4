#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin wrote
# target/aars.txt (':'-separated paths of every resolved AAR, in Maven's resolution order).
#  1. unpacks each AAR into target/aar/<name>/ and its classes.jar (+ libs/*.jar) into
#     target/classes, so they are on the compile and test class path;
#  2. runs aapt on src/main/res + every AAR's res: R.java for the app package and for every
#     AAR's package (same ids) into target/generated-sources/r, and the resource APK;
#  3. writes com/android/tools/test_config.properties, where Robolectric finds the APK and manifest.
# Needs aapt and android-framework-res (Debian: apt-get install aapt android-framework-res).
set -euo pipefail
T=$(cd "${1:-target}" && pwd)
BASE=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "android-prep: needs aapt and $FRAMEWORK (apt-get install aapt android-framework-res)" >&2; exit 1; }

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
APP_PKG=$(pkg_of "$MANIFEST")

# The AARs are unpacked again only when the resolved list changed since the last run.
fresh=1; cmp -s "$T/aars.txt" "$T/aar/.aars" && fresh=0
[ $fresh = 0 ] || rm -rf "$T/aar"
rm -rf "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/android" "$T/test-classes/com/android/tools"
res=(-S "$BASE/src/main/res")
pkgs=()
IFS=: read -r -a aars < "$T/aars.txt" || true  # no trailing newline: read returns 1
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  d=$T/aar/$(basename "$aar" .aar)
  if [ $fresh = 1 ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$T/classes" && jar xf "$j")
    done
  fi
  # The old support libraries (pulled by facebook-share 5.x) declare the same attrs as AndroidX
  # with other formats, which aapt rejects: their classes are kept, their res left out.
  case "$aar" in */com/android/support/*|*/android/arch/*) ;; *) [ -d "$d/res" ] && res+=(-S "$d/res") ;; esac
  p=$(pkg_of "$d/AndroidManifest.xml")
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
done
if [ $fresh = 1 ]; then
  rm -f "$T/classes/META-INF/MANIFEST.MF"
  # Debian's aapt (Android 10) rejects forms that AARs built with AAPT2 contain; rewrite them
  # (same meaning): <id name="x"/> -> <item type="id" name="x"/>, and drop format= from an
  # android: attr inside declare-styleable ("Attribute android:alpha has already been defined").
  find "$T/aar" -path '*/res/values*' -name '*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
    -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' {} +
  # ... and a layout's "@id/x" that is declared only further down the file: make it "@+id/x".
  find "$T/aar" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  cp "$T/aars.txt" "$T/aar/.aars"
fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  ${extra:+--extra-packages "$extra"} \
  -M "$MANIFEST" "${res[@]}" -A "$BASE/src/main/assets" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/android/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/android/resources.ap_
android_merged_manifest=$MANIFEST
android_custom_package=$APP_PKG
PROPS
