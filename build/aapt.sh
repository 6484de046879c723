#!/usr/bin/env bash
# Build step called by pom.xml (generate-sources), with the build folder as $1:
#  1. unpacks each AAR that Maven copied to aar/, and its classes.jar (and libs/*.jar) into
#     classes/, which Maven puts on the compile and test class paths; the test-only AARs
#     (Robolectric's) go to test-classes/;
#  2. runs Debian's aapt over src/main/res, with each AAR's res/ as an overlay (and its assets/),
#     writing the R classes
#     (the app's and those of the AARs that ship an R.txt) and the resource apk Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aar=$target/aar-unpacked

for file in "$target"/aar/*.aar; do
  dir=$aar/$(basename "$file" .aar)
  [ -d "$dir" ] && [ "$dir" -nt "$file" ] || { rm -rf "$dir"; mkdir -p "$dir"; unzip -qqo "$file" -d "$dir"; }
done

mkdir -p "$target/test-classes"
for file in "$target"/aar-test/*.aar; do
  [ -f "$target/aar/$(basename "$file")" ] && continue
  unzip -p "$file" classes.jar > "$target/test-aar.jar"
  (cd "$target/test-classes" && unzip -qqo "$target/test-aar.jar" -x 'META-INF/*' || [ $? = 11 ])
done
mkdir -p "$target/classes"
for dir in "$aar"/*/; do
  mark=$target/classes/.aar-$(basename "$dir")
  [ -f "$mark" ] && continue
  find "$dir" \( -name classes.jar -o -path '*/libs/*.jar' \) | while read -r jar; do
    (cd "$target/classes" && unzip -qqo "$jar" -x 'META-INF/*' || [ $? = 11 ])  # 11: an empty jar
  done
  touch "$mark"
done

overlays=() packages=() assets=()
for dir in $(find "$aar" -name AndroidManifest.xml -printf '%h\n' | sort); do
  [ -d "$dir/res" ] && overlays+=(-S "$dir/res")
  [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ] && assets+=(-A "$dir/assets")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets" "${assets[@]}")
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${overlays[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
