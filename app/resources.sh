#!/usr/bin/env bash
# Does what Android's Gradle plugin would: links the resources of the app and of each AAR with
# Debian's aapt into target/app.ap_ (manifest, resources, assets: what Robolectric reads), writes the
# R classes and the view bindings, and points Robolectric at app.ap_.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
src="$app/../src"
t="$app/target"
rm -rf "$t/aar-res" "$t/generated-sources/r" "$t/generated-sources/binding"
mkdir -p "$t/aar-res" "$t/generated-sources/r"
res=()
pkgs=com.evraria.lib_res:com.evraria.lib_base:com.evraria.module_video
for aar in "$t"/aars/*.aar; do
    d="$t/aar-res/$(basename "$aar" .aar)"
    unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
    pkgs+=":$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
    [ -d "$d/res" ] || continue
    # aapt v1 reads these older spellings of the same resources.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr [^>]*name="android:/ s# format="[^"]*"##g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$src/main/AndroidManifest.xml" \
    -S "$src/main/res" -S "$src/lib_base/res" -S "$src/module_video/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$pkgs" -F "$t/app.ap_"
# aapt -A refuses the assets' Chinese folder names; the archive takes them as they are.
jar --update --no-manifest --file "$t/app.ap_" -C "$src/main" assets
java "$app/Gen.java" "$t/generated-sources/binding" "$src/main/res=com.evraria.module_main" \
    "$src/lib_base/res=com.evraria.lib_base" "$src/module_video/res=com.evraria.module_video"
mkdir -p "$t/test-classes/com/android/tools"
echo "android_resource_apk=$t/app.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
