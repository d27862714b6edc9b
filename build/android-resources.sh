#!/usr/bin/env bash
# Build step run by Maven (pom.xml) with the target folder as its argument. Unpacks the classes of
# each AAR that Maven copied into target/aar into target/classes (androidx.test ones into
# target/test-aar-classes, which surefire adds to the test class path), then runs Debian's aapt
# once over the app's resources and assets and the libraries' resources: R classes for the app and
# every library package, and the resource apk that Robolectric reads.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."

res_args=(-S src/main/res)
packages=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    classes="$target/classes"
    if [[ $name == androidx.test* ]]; then
        classes="$target/test-aar-classes"
    else
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
    mkdir -p "$classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -q -o "$jar" -d "$classes"
        fi
    done
done

mkdir -p "$target/generated-sources/aapt"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res_args[@]}" \
    -A src/main/assets \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
    -J "$target/generated-sources/aapt" \
    -F "$target/resources.apk"
