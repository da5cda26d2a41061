#!/usr/bin/env bash
# Unpacks the AARs that Maven copied and links the resources with aapt 1.
# Usage: link-resources.sh TARGET FRAMEWORK_RES   (main: classes, R, resources.ap_, test_config)
#        link-resources.sh TARGET test            (test: classes of the test AARs)
set -euo pipefail
target=$1
unpack() { # $1: folder of .aar files, $2: where their classes go
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    dir=$target/aars/exploded/$(basename "$aar" .aar)
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*'; fi
    done
  done
}
if [ "$2" = test ]; then unpack "$target/aars/test" "$target/test-classes"; exit 0; fi
unpack "$target/aars/main" "$target/classes"
res=(-S src/main/res -S build/extra-res) packages=()
for aar in "$target"/aars/main/*.aar; do
  dir=$target/aars/exploded/$(basename "$aar" .aar)
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  case $(basename "$aar") in lifecycle-runtime-*|lifecycle-viewmodel-*|savedstate-*) continue ;; esac
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$2" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
config=$target/test-classes/com/android/tools
mkdir -p "$config"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.gmail.mrt.another\n' \
  "$PWD/src/main/AndroidManifest.xml" "$target/resources.ap_" > "$config/test_config.properties"
