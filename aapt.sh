#!/usr/bin/env bash
# Links the app's resources with those of its AARs: writes R.java for the app and each AAR package,
# target/resources.ap_ for Robolectric, and puts each AAR's classes.jar into target/classes
# (test-only AARs into target/test-classes).
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
# target/src is copied anew after this script: drop files that have since been excluded
rm -rf "$t/src"
args=() pkgs=()
for a in "$t"/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  if [ -d "$d/res" ]; then
    # aapt v1 knows <item type="id"> but not the short <id> tag
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    args+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
  # Kotlin finds the top-level functions of the -ktx AARs (findNavController, addCallback) through their module files
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$t/classes" 2>/dev/null || true; }
done
for a in "$t"/aar-test/*.aar; do
  [ -e "$t/aar/${a##*/}" ] && continue
  unzip -p "$a" classes.jar > "$t/test.jar" && unzip -qo "$t/test.jar" -d "$t/test-classes" -x 'META-INF/*'
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $([ -d src/main/assets ] && echo -A src/main/assets) "${args[@]}" --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.tormeria.somatik
P
