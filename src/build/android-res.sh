#!/bin/bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin copied the AAR files into target/aar-files/main
# (compile scope) and target/aar-files/test (test-only scope).
#  0. unzips each AAR into target/aar/<name>/ or target/aar-test/<name>/
#  1. puts each AAR's classes.jar (and libs/*.jar) contents on the class path:
#     compile-scope AARs -> target/classes, test-only AARs -> target/test-classes
#  2. runs aapt once: R.java for the app + every AAR that has resources
#     (--extra-packages), and a binary resource APK (resources.ap_) for Robolectric
#  3. writes com/android/tools/test_config.properties into target/test-classes
set -euo pipefail
BASE="$1"
T="$2"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"

unzip_aars() { # $1 = dir of .aar files, $2 = dir to unzip them into
  rm -rf "$2"; mkdir -p "$2"
  [ -d "$1" ] || return 0
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    unzip -qo "$a" -d "$2/$(basename "$a" .aar)"
  done
}
unzip_aars "$T/aar-files/main" "$T/aar"
unzip_aars "$T/aar-files/test" "$T/aar-test"

unpack_classes() { # $1 = dir of unpacked AARs, $2 = destination class dir
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  for d in "$1"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then
        unzip -qo "$j" -d "$2"
      fi
    done
  done
}
unpack_classes "$T/aar" "$T/classes"
unpack_classes "$T/aar-test" "$T/test-classes"

# The WeChat open SDK ships Java 7 class files (major 51) without StackMapTable attributes,
# which HotSpot's verifier rejects; marked major 50 they go through the old verifier.
if [ -d "$T/classes/com/tencent/mm/opensdk" ]; then
  find "$T/classes/com/tencent/mm/opensdk" -name '*.class' | while read -r f; do
    if [ "$(od -An -tx1 -j6 -N2 "$f" | tr -d ' \n')" = "0033" ]; then
      printf '\x00\x32' | dd of="$f" bs=1 seek=6 conv=notrunc status=none
    fi
  done
fi

RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$T"/aar/*/; do
  if [ -d "${d}res" ] && [ -n "$(find "${d}res" -type f | head -1)" ]; then
    RES_ARGS+=(-S "${d}res")
  fi
  if [ -s "${d}R.txt" ]; then
    pkg=$(tr '\n' ' ' < "${d}AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
EXTRA=()
if [ ${#PKGS[@]} -gt 0 ]; then
  EXTRA=(--extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)")
fi
ASSETS="$T/merged-assets"
mkdir -p "$ASSETS" "$T/generated-sources/r"
if [ -d "$BASE/src/main/assets" ]; then cp -r "$BASE/src/main/assets/." "$ASSETS/"; fi

"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" \
  -A "$ASSETS" \
  -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" \
  "${EXTRA[@]}"

CFG="$T/test-classes/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.prirolix.elinker
PROPS
