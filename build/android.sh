#!/bin/bash
# Unpacks the Android libraries (AARs, PullToRefresh's apklib) that Maven copied to target/libs,
# puts their classes on the class path and links all resources with aapt into R and an APK.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aars
RES=(-S src/main/res -S stubs/res)
PKGS=com.ymr.common
for lib in $T/libs/*.aar; do
  name=$(basename "$lib" .aar); dir=$T/aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$lib" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/*'; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES+=(-S "$dir/res")
    PKGS=$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  fi
done
PTR=$T/pulltorefresh
[ -d $PTR ] || unzip -qo $T/libs/com.github.chrisbanes.pulltorefresh.library.apklib -d $PTR
RES+=(-S $PTR/res)
PKGS=$PKGS:com.handmark.pulltorefresh.library
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages $PKGS
# The committed Manifest.java holds the permission constant that aapt would generate again.
rm -f $T/generated-sources/r/com/cyravan/superstudent/Manifest.java
B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$B/$T/resources.ap_
android_merged_assets=$B/src/main/assets
android_custom_package=com.cyravan.superstudent
PROPS
