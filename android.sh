#!/usr/bin/env bash
# Android build step run by Maven (antrun, generate-sources): unpacks the AARs that the dependency
# plugin copied, compiles the resources with Debian's aapt into R.java and a resource package, and
# tells Robolectric where that package and the manifest are.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")" && pwd)
res=()
packages=()

# $1: folder of copied AARs, $2: folder their classes go into
unpack() {
  shopt -s nullglob
  for aar in "$1"/*/*.aar; do
    # the test scope's copy also holds the runtime AARs, which are unpacked already
    [ "$2" = "$target/test-classes" ] && [ -e "$target/aars/$(basename "$(dirname "$aar")")" ] && continue
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    if [ "$2" = "$target/classes" ]; then
      [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
}

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"

aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$root/src/main/res" "${res[@]}" \
  -A "$root/src/main/assets" -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
PROPS
