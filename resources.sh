#!/usr/bin/env bash
# Run by Maven in generate-sources, with the build directory as its argument.
# Unpacks every aar that the build copied to target/aars (their classes go to target/classes),
# then compiles the app's resources and the aars' with aapt: the R classes of the app and of each
# library package, and the resource apk that Robolectric reads through test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
gen=$target/generated-sources/r
mkdir -p "$target/aar" "$target/classes/com/android/tools" "$gen"
res=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir=$target/aar/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -A "$base/src/main/assets" --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.apk"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
    "$target/resources.apk" "$base/src/main/AndroidManifest.xml" \
    > "$target/classes/com/android/tools/test_config.properties"
# The chat stand-in's key store, which the tests also trust: ConversationMonitor always dials wss://.
[ -f "$target/chat-standin.p12" ] || keytool -genkeypair -alias chat -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=localhost -ext SAN=dns:localhost -storetype PKCS12 -keystore "$target/chat-standin.p12" \
    -storepass standin -keypass standin 2>/dev/null
