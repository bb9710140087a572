#!/usr/bin/env bash
# Makes R and the resource package with Debian's aapt, puts each AAR's classes on the class path,
# and tells Robolectric where the resources are (com/android/tools/test_config.properties).
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

for f in "$target"/aar-files/*.aar "$target"/aar-test-files/*.aar; do
  d="$target/aars/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$f"); fi
done

res_args=()
packages="com.hyphenate.easeui"
for aar in "$target"/aars/*/; do
  name=$(basename "$aar")
  if [ ! -f "$target/aar-files/$name.aar" ]; then
    # an AAR that only the tests use (androidx.test:monitor, which Robolectric brings)
    [ -f "$aar/classes.jar" ] && (cd "$target/test-classes" && unzip -qo "$aar/classes.jar")
    continue
  fi
  [ -f "$aar/classes.jar" ] && (cd "$target/classes" && unzip -qo "$aar/classes.jar") \
    && (mkdir -p "$target/aar-classes" && cd "$target/aar-classes" && unzip -qo "$aar/classes.jar")
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done

printf '%s\n' "${res_args[@]}" > "$target/aapt-res-args.txt"
echo "$packages" > "$target/aapt-packages.txt"

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  --extra-packages "$packages" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/guoxiaotong.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/guoxiaotong.ap_
android_custom_package=com.zm.guoxiaotong
EOF
