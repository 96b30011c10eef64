#!/bin/sh
# Android build step (Maven has no AAR support): unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class path, links all resources with aapt into R and target/resources.ap_,
# and tells Robolectric where the linked resources are.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=""
PKGS="com.ai.face.lib:com.hzy.module_network"
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  sum=$(cksum < "$a")
  if [ "$(cat "$d.sum" 2>/dev/null)" != "$sum" ]; then
    rm -rf "$d"
    # Debian's aapt links against API 29: no <id name=""/> shorthand, no android:lStar, no format on
    # android: attributes, no @id/ before its @+id/
    unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF'
    done
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"[ ]*/>|<item type="id" name="\1"/>|g' \
      -e '/<attr name="android:lStar"[ ]*\/>/d' -e 's/android:lStar="[^"]*"//g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/' -e 's|"@id/|"@+id/|g' {} +
    echo "$sum" > "$d.sum"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m -0 tflite --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$PKGS" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.hzy.facerecognition
P
