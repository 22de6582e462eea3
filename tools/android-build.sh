#!/usr/bin/env bash
# The Android steps that Maven does not know, run in generate-sources: puts the AARs' classes on the class
# paths, makes R and the resource APK with Debian's aapt, and makes the hosts file and key that point the
# app's backend address at the stand-in on this machine (surefire's argLine names both).
set -euo pipefail
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() packages=()
for aar in $(tr ':' ' ' < $t/aar.classpath); do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  out=$t/classes
  case "$aar" in */androidx/test/*) out=$t/test-classes ;; esac
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ "$out" = $t/classes ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/app.apk
echo "android_resource_apk=$PWD/$t/app.apk" > $t/test-classes/com/android/tools/test_config.properties
echo "127.0.0.1 backend.example localhost" > $t/hosts
[ -f $t/backend.p12 ] || keytool -genkeypair -alias backend -keyalg RSA -dname CN=backend.example \
  -ext SAN=dns:backend.example -validity 3650 -storetype PKCS12 -keystore $t/backend.p12 \
  -storepass changeit -keypass changeit 2>/dev/null
