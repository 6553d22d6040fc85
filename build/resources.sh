#!/bin/bash
# Builds the app's resource apk with Debian's aapt, as the Android build would, so that Robolectric
# loads real resources: unpacks every AAR (classes into the class output, res for aapt), compiles the
# app's res with the libraries' res, keeps the committed R.java as the app's R class, and tells
# Robolectric where the apk and manifest are.
set -euo pipefail
T="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN="$T/generated-sources/aapt"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar" "$GEN"

unpack() { # unpack AAR $1 into $T/aar/<name>, its jars into class folder $2
    local name dir
    name=$(basename "$1" .aar); dir="$T/aar/$name"
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/MANIFEST.MF'
    done
    true
}

RES_ARGS=(); PACKAGES=()
for aar in "$T"/aars/main/*.aar; do
    unpack "$aar" "$T/classes"
    dir="$T/aar/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt1 rejects the <id name=".."/> shorthand of newer AARs
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        RES_ARGS+=(-S "$dir/res")
        PACKAGES+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$T"/aars/test/*.aar; do
    [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

# android:lStar (API 31) is used by androidx.core but absent from the API-29 framework-res
SHIM="$T/aapt-shim"
mkdir -p "$SHIM/res/values"
printf '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n' > "$SHIM/AndroidManifest.xml"
printf '<resources>\n<attr name="lStar" format="float"/>\n<public type="attr" name="lStar" id="0x01010647"/>\n</resources>\n' > "$SHIM/res/values/attrs.xml"
aapt package -f -x -M "$SHIM/AndroidManifest.xml" -S "$SHIM/res" -I "$FRAMEWORK" -F "$SHIM/shim.apk"

APK="$T/playeribo-resources.apk"
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" \
    -I "$SHIM/shim.apk" -I "$FRAMEWORK" -S "$ROOT/src/main/res" "${RES_ARGS[@]}" \
    --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" -J "$GEN" -F "$APK"
# The committed R.java is the app's R; public.xml makes aapt give each resource R.java's value
rm -f "$GEN/com/zenrimex/playeribo/R.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$APK
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.zenrimex.playeribo
PROPS
