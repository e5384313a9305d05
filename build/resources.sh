#!/bin/bash
# Unpacks each AAR that Maven copied to target/aars: its classes go into target/classes, its
# resources are linked with the app's by aapt into the R classes and target/res/resources.ap_.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/classes target/generated-sources/r target/res
# Assets: the app's and every AAR's, merged into one folder as an APK build merges them.
rm -rf target/assets && mkdir -p target/assets
[ -d src/main/assets ] && cp -r src/main/assets/. target/assets/
S=() P=()
for a in target/aars/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d target/classes -x "META-INF/*" 2>/dev/null || true
  [ -d "$d/res" ] && S+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r -n "$d/assets/." target/assets/
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && P+=("$p")
done
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} -J target/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -A target/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F target/res/resources.ap_ > target/res/aapt.log 2>&1 || { cat target/res/aapt.log; exit 1; }
grep -v "nothing matches overlay file" target/res/aapt.log || true
# Test-only AARs (androidx.test:monitor, which Robolectric needs) become plain jars for surefire.
for a in target/test-aars/*.aar; do
  [ -f "$a" ] && unzip -p "$a" classes.jar > "${a%.aar}.jar"
done
true
