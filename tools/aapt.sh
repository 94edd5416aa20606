#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (target/classes, or target/test-classes for the test-only ones), runs Debian's aapt once to make
# R for the app and every AAR package and to pack the resource apk with the assets, and writes the
# test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar-res" && mkdir -p "$out/aar-res" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res=(-S src/main/res)
packages=()
for aar in "$out"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar-res/$name"
    unzip -q -o "$aar" -d "$dir"
    case "$name" in
        monitor|espresso-idling-resource) classes="$out/test-classes" ;;
        *) classes="$out/classes" ;;
    esac
    unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$classes"
    if [ -d "$dir/res" ]; then
        # AGP writes ids as <id name="…"/>, which this aapt does not read.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
    fi
    # An AAR's classes use its own R, which the app build makes from the merged resources.
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.valvotra.marshmelloeditor
PROPS
