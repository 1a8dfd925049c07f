#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AAR libraries, puts their classes into target/classes
# and makes R (for the app and each library) and the resource APK with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar && mkdir -p aar classes generated-sources/r tmp
res=() packages=()
for file in aar-files/*.aar; do
    dir=aar/$(basename "$file" .aar)
    unzip -qo "$file" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d classes -x 'META-INF/MANIFEST.MF'
    done
    [ -d "$dir/res" ] || continue
    # Debian's aapt is older than these libraries: rewrite the forms it cannot read.
    fractions=$(grep -rhoE '<dimen name="[^"]*">[^<]*%<' "$dir/res" | cut -d'"' -f2 | paste -sd'|' || true)
    find "$dir/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
        -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="\1" type="fraction">\2</item>#g' \
        -e "s#@dimen/(${fractions:-^})\\b#@fraction/\\1#g" {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$dir/res")
    packages+=("$(perl -0777 -ne 's/<!--.*?-->//gs; print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay --max-res-version 30 -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" -J generated-sources/r -F app.ap_
