#!/usr/bin/env bash
# Run by Maven in generate-sources. Unzips the AARs named in target/aars.txt, puts their classes in
# target/classes, compiles the app's and the libraries' resources with Debian's aapt into
# target/resources.ap_ (read by Robolectric) and writes the app's R; each library package gets an R whose
# nested classes extend the app's, so one set of ids serves all.
set -euo pipefail
out=target
aars=$out/aars
gen=$out/generated-sources/r
rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" "$out/classes"
res=()
pkgs=()
for aar in $(tr ':' ' ' < "$out/aars.txt"); do
    dir=$aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$out/classes"
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    [ -d "$dir/res" ] || continue
    # Rewrites of what Debian's aapt 1 rejects in these libraries
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$out/resources.ap_"
app=$gen/com/rendaza/milangames/R.java
sed -i 's/public static final class/public static class/' "$app"
kinds=$(grep -oE 'public static class [a-z_]+' "$app" | awk '{print $4}')
for pkg in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
    mkdir -p "$gen/${pkg//.//}"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for kind in $kinds; do
            echo "    public static final class $kind extends com.rendaza.milangames.R.$kind {}"
        done
        echo "}"
    } > "$gen/${pkg//.//}/R.java"
done
