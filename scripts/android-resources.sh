#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs that maven-dependency-plugin copied into target/aar,
# puts their classes into target/classes, links their resources and src/main/res with Debian's aapt (v1)
# against API 29's framework-res.apk, and writes R for every package that the code reads R from, the
# resource APK and the test_config.properties that points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
X=$T/aar-unpacked
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# R packages the code imports besides the manifest's own (com.banking); com.di.httpsim keeps its own R.java.
CODE_PACKAGES="com.banking.bankinglibrary com.obvora com.alvetec.rdcframework com.banking.nydig com.banking.settings
com.pridalia.dps.mobile.sdk com.banking.core com.banking.landaro com.banking.bankinglibrary.landingpage com.zenrolix"

rm -rf "$X" "$T/generated-sources/r"
mkdir -p "$X" "$T/classes" "$T/generated-sources/r"
packages=""
for aar in "$T"/aar/*.aar; do
  d=$X/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF'
  done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && packages="$packages $p"
done

res_args=()
for r in "$X"/*/res; do
  [ -d "$r" ] || continue
  # aapt v1 knows no <id name=".."/> tag
  find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
  # nor format= on android: attributes inside a declare-styleable
  find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
  res_args+=(-S "$r")
done
# nor a forward @id/x in a layout: declare every @+id of the libraries up front
mkdir -p "$X/zz-ids/res/values"
grep -rhoE '@\+id/[A-Za-z0-9_]+' "$X"/*/res 2>/dev/null | sort -u \
  | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#' \
  | { echo '<resources>'; cat; echo '</resources>'; } > "$X/zz-ids/res/values/ids.xml"
res_args+=(-S "$X/zz-ids/res")

extra=$(echo $packages $CODE_PACKAGES | tr ' ' '\n' | grep -v '^com\.banking$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_" \
  2>&1 | { grep -v 'nothing matches overlay' || true; }
[ -f "$T/resources.ap_" ]

mkdir -p "$T/classes/com/android/tools" src/main/assets
cat > "$T/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
EOF
