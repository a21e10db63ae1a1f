#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar(-test), puts their classes on the class path,
# compiles src/main/res with the res of every AAR into the resource package that Robolectric reads
# (with the AARs' R classes) and writes test_config.properties.
# Called by the pom (generate-sources) with the project folder as its argument.
set -euo pipefail
cd "$1"
target="$(pwd)/target"
aar="$target/aar"
gen="$target/generated-sources/aapt"
rm -rf "$gen" && mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=() packages=()
for file in "$aar"/*.aar "$aar-test"/*.aar; do
    [ -f "$file" ] || continue
    dir="${file%.aar}/"
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "../$(basename "$file")")
    # classes of the AAR (and the jars it holds) go where the compiler and the tests find them
    into="$target/classes"; case "$dir" in "$aar-test"/*) into="$target/test-classes";; esac
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
        [ -f "$jar" ] && (cd "$into" && jar xf "$jar")
    done
    [ -d "$dir"res ] || continue
    # Debian's aapt does not read the short form <id name="x"/>
    find "$dir"res -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res_args+=(-S "${dir}res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir"AndroidManifest.xml | head -1)")
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk "${assets[@]}" \
    -F "$target/resources.ap_"
# the project's own R classes are the first commit's source files
rm -rf "$gen/com/game"

here=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_assets=$here/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.game.shell
PROPS
