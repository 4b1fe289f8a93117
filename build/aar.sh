#!/usr/bin/env bash
# Part of the build (run by Maven in generate-sources): puts each AAR's classes.jar on the
# compile and test class paths (unpacked into target/classes), then runs aapt over the app's
# res/ and the AARs' res/ to make R.java (the app's and each AAR's) and the resources APK,
# and writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
main=$base/src/main
# protoc (run just before) also writes these three from BrandMsg.proto and Search2Msg.proto; the
# first-commit copies in src/main/java are the ones built, so the generated duplicates go.
pb=$target/generated-sources/protobuf/java/com/velrono/android/module/superfan/model/bean/pb
rm -f "$pb/BrandMsg.java" "$pb/Search2Msg.java" "$pb/BrandBFVOOrBuilder.java"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes" || [ $? -eq 11 ]; }
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$main/AndroidManifest.xml" -S "$main/res" "${res_args[@]}" "${assets[@]}" \
  --custom-package com.velrono.android.lib --extra-packages "$extra" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.velrono.android.lib
PROPS
