#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): unzips each AAR that copy-dependencies left in $1, puts
# its classes.jar on the class path (androidx.test's on the tests'), then has aapt make R for the
# app and every library package (into $2) and the resource package Robolectric reads.
set -e
aars=$1 gen=$2
res=() pkgs=()
mkdir -p target/classes target/test-classes "$gen"
for aar in "$aars"/*.aar; do
  d=${aar%.aar}
  unzip -qo "$aar" -d "$d"
  case ${aar##*/} in androidx.test.*) out=target/test-classes ;; *) out=target/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  [ "$out" = target/test-classes ] && continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
