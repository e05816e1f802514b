#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes and
# runs aapt over the app's resources and theirs: R for the app and each library package, and the
# resource apk that Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aars" "$out/generated-sources/r"
mkdir -p "$out/aars" "$out/classes" "$out/generated-sources/r"
res=()
packages=()
for aar in "$out"/aar/*.aar; do
    dir="$out/aars/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
