#!/usr/bin/env bash
# Makes R.java and the app's resources, and the two resource apks that the SDKs copy from
# assets (each one's sources in its own folder here), then points Robolectric at them.
set -e
fw="$1"; out=target; assets=$out/assets
mkdir -p $out/generated-sources/r $out/test-classes/com/android/tools
rm -rf $assets && mkdir -p $assets && cp -r src/main/assets/. $assets/
aapt package -f -M src/main/resapk/csdk/AndroidManifest.xml -S src/main/resapk/csdk/res -I "$fw" -F $assets/YL-CSDK-RES-1.2.apk
aapt package -f -M src/main/resapk/mixsdk/AndroidManifest.xml -S src/main/resapk/mixsdk/res -A src/main/resapk/mixsdk/assets -I "$fw" -F $assets/NorlaTroSDK_Res.apk
# RecyclerView (an aar) reads its attributes through its own R: the app's resources take them in
unzip -o -q -d $out/aar/recyclerview-v7 $out/aar/recyclerview-v7.aar 'res/*'
aapt package -f -m -J $out/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -S $out/aar/recyclerview-v7/res \
  --auto-add-overlay --extra-packages android.support.v7.recyclerview -A $assets -I "$fw" -F $out/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.netease.sgrlz\nandroid_merged_assets=%s\n' \
  "$PWD/$out/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/$assets" > $out/test-classes/com/android/tools/test_config.properties
