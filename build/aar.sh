#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that maven-dependency-plugin copied: the
# app's (target/aar) give their classes to target/classes and their res/ to aapt, which makes R for
# the app and for each AAR's package, and target/resources.ap_ for Robolectric; Robolectric's own
# (target/aar-test) give only their classes, to target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/.."
gen=target/generated-sources/r
rm -rf target/aar-unpacked "$gen"
mkdir -p target/aar-unpacked "$gen" target/classes target/test-classes
resources=()
packages=()
for aar in target/aar/*.aar target/aar-test/*.aar; do
    dir=target/aar-unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    classes=target/classes
    [[ $aar == target/aar-test/* ]] && classes=target/test-classes
    [[ -f $dir/classes.jar ]] && unzip -qo "$dir/classes.jar" -d "$classes"
    if [[ $classes == target/classes && -d $dir/res && -n $(ls -A "$dir/res") ]]; then
        # Debian's aapt rejects <id name="x"/>; <item type="id" name="x"/> means the same.
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        resources+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
