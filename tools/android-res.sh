#!/usr/bin/env bash
# Joins the AARs to the build: unpacks each AAR's classes into target/classes and runs Debian's
# aapt over the app's resources and every AAR's resources, which writes R for the app, for the
# shared library (com.prisatec.gpt) and for each AAR's package, and the resource table Robolectric
# reads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r"
res_args=() pkgs=com.prisatec.gpt
for aar in "$T"/aars/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    unzip -qo "$d/classes.jar" -d "$T/classes" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
# Test-only AARs (Robolectric's androidx.test) bring classes alone.
mkdir -p "$T/test-classes"
for aar in "$T"/test-aars/*.aar; do
  [ -f "$T/aars/$(basename "$aar")" ] && continue
  unzip -p "$aar" classes.jar > "$T/aar-x/test.jar"
  unzip -qo "$T/aar-x/test.jar" -d "$T/test-classes" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]
done
aapt package -f -m --auto-add-overlay --min-sdk-version 14 \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$pkgs" -F "$T/resources.ap_"
