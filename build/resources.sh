#!/usr/bin/env bash
# Build step (called by pom.xml in generate-sources): puts the AARs' classes on the class path,
# makes R and the resource package with Debian's aapt, and the backend stand-in's certificate.
# GEN and APK may be set to write R and the package elsewhere.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
T=target
GEN=${GEN:-$T/generated-sources/r}
APK=${APK:-$T/schoolapp.ap_}
MANIFEST=${MANIFEST:-src/main/AndroidManifest.xml}
RES=${RES:-src/main/res}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. unpack each AAR once; its jars go to classes (test-only AARs to test-classes)
mkdir -p $T/classes $T/test-classes $T/aar-x
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    [ -d "$dir" ] && continue
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../aar/$name.aar")
    case "$name" in monitor-*|espresso-*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$dest" && jar xf "$OLDPWD/$j"); fi
    done
    rm -rf "$dest/META-INF"
    # aapt v1 refuses some aapt2-only syntax in the AARs' resources
    if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[ ]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")[ ]+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
done

# 2. R and the resource package
args=()
packages=()
for dir in $T/aar-x/*; do
    case "$(basename "$dir")" in monitor-*|espresso-*) continue ;; esac
    [ -d "$dir/res" ] || continue
    args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S "$RES" "${args[@]}" \
    -I $FRAMEWORK -J "$GEN" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$APK"

# 3. the backend stand-in's self-signed certificate, and a trust store that trusts it
if [ ! -f $T/truststore.p12 ]; then
    hosts=$(awk '$1 == "127.0.0.1" { for (i = 2; i <= NF; i++) printf ",dns:%s", $i }' stubs/hosts)
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
        -keystore $T/backend.p12 -storepass changeit -dname CN=localhost -ext "SAN=${hosts#,}" 2>/dev/null
    keytool -exportcert -alias backend -keystore $T/backend.p12 -storepass changeit -file $T/backend.cer 2>/dev/null
    keytool -importcert -noprompt -alias backend -file $T/backend.cer -storetype PKCS12 \
        -keystore $T/truststore.p12 -storepass changeit 2>/dev/null
fi
