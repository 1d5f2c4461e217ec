#!/usr/bin/env bash
# Called by Maven (generate-sources): puts the unpacked AARs' classes on the classpath and compiles
# src/main/res with the libraries' res into the R classes and the resource APK Robolectric loads.
# Usage: android-res.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)

mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack_classes() { # <aar dir> <classes dir>
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null
  done
  return 0
}

unzip_aars() { # <dir of .aar files>: each aar is unpacked beside it, into a folder of its name
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    [ -d "${f%.aar}" ] && continue
    unzip -qo "$f" -d "${f%.aar}"
    # aapt 1 predates the <id name=".."/> tag of newer libraries: write it the older way.
    [ -d "${f%.aar}/res" ] && find "${f%.aar}/res" -name '*.xml' -path '*values*' \
      -exec sed -i 's#<id name=\("[^"]*"\)\s*/>#<item type="id" name=\1/>#g' {} +
  done
  return 0
}
unzip_aars "$target/aars"
unzip_aars "$target/test-aars"

res_args=()
packages=()
for aar in "$target"/aars/*/; do
  unpack_classes "$aar" "$target/classes"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in "$target"/test-aars/*/; do
  [ -d "$aar" ] && unpack_classes "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" \
  -I "$framework" \
  -F "$target/resources.ap_"
