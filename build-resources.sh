#!/bin/bash
# Maven's generate-sources step: unpacks the AARs, makes R and the resource package with aapt,
# and lays out the assets (the ffmpeg stand-in from stubs/).
set -e
T=target
rm -rf $T/aar-x $T/generated-sources/r $T/assets
mkdir -p $T/aar-x $T/generated-sources/r $T/classes $T/assets
res=() pkgs=()
for aar in $T/aar/*.aar; do
    d=$T/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
cp stubs/ffmpeg $T/assets/ffmpeg
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -A $T/assets \
    -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
