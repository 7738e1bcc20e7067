#!/usr/bin/env bash
# Build step (called by pom.xml in generate-sources): puts the AARs' classes on the class path,
# makes R and the resource package with Debian's aapt2, and the backend stand-in's certificate.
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
done

# 2. R and the resource package: each resource folder compiled, then linked with the app's manifest
Z=$T/aapt2
rm -rf $Z; mkdir -p $Z "$GEN"
args=()
packages=()
for dir in $T/aar-x/*; do
    name=$(basename "$dir")
    case "$name" in monitor-*|espresso-*) continue ;; esac
    [ -d "$dir/res" ] || continue
    aapt2 compile --dir "$dir/res" -o $Z/$name.zip
    args+=(-R $Z/$name.zip)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt2 compile --dir "$RES" -o $Z/app.zip
aapt2 link -I $FRAMEWORK --manifest "$MANIFEST" --auto-add-overlay "${args[@]}" -R $Z/app.zip \
    --java "$GEN" --extra-packages "$(IFS=:; echo "${packages[*]}")" -o "$APK" 2>&1 | { grep -v 'warn:' || true; }

# 3. the backend stand-in's self-signed certificate, and a trust store that trusts it
if [ ! -f $T/truststore.p12 ]; then
    hosts=$(awk '$1 == "127.0.0.1" { for (i = 2; i <= NF; i++) printf ",dns:%s", $i }' stubs/hosts)
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
        -keystore $T/backend.p12 -storepass changeit -dname CN=localhost -ext "SAN=${hosts#,}" 2>/dev/null
    keytool -exportcert -alias backend -keystore $T/backend.p12 -storepass changeit -file $T/backend.cer 2>/dev/null
    keytool -importcert -noprompt -alias backend -file $T/backend.cer -storetype PKCS12 \
        -keystore $T/truststore.p12 -storepass changeit 2>/dev/null
fi
