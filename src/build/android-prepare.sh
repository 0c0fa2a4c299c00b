#!/usr/bin/env bash
# Run by Maven (maven-antrun-plugin <exec>, phase generate-sources) after maven-dependency-plugin has
# copied every AAR of the build to target/aars/compile/<groupId>.<artifactId>.aar and
# target/aars/test/ (test-only ones). It
#   1. unzips each AAR to target/aar/<name>/ (target/aar-test/<name>/), and puts its classes.jar
#      (and libs/*.jar) on the class path by extracting it into target/classes (compile AARs)
#      or target/test-classes (test-only AARs),
#   2. runs Debian's aapt over src/main/res + every AAR's res/ (app first: it wins), which
#      writes R.java for the app AND for every library package whose R the AAR code reads,
#      all with the same final ids, and the binary resources APK target/resources.ap_ that
#      Robolectric loads (test_config.properties: android_resource_apk).
#
# Everything written to stderr becomes the build's error message (antrun errorproperty), so
# warnings go to stdout.
#
# First it lays out target/src-main, the build's source directory: links to every file of
# src/main/java but the ones left out of the build, so that kotlinc and javac see the same files.
#
# usage: android-prepare.sh BASEDIR BUILD_DIR AAPT FRAMEWORK_RES_APK APP_R_PACKAGES EXCLUDES
#   APP_R_PACKAGES: the project's own packages that read an R of their own (colon-separated)
#   EXCLUDES: files under src/main/java left out of the build (whitespace-separated)
set -euo pipefail

base=$1
out=$2
aapt=$3
framework=$4
app_packages=$5
excludes=$6

rm -rf "$out/src-main"
mkdir -p "$out"
cp -rs "$base/src/main/java" "$out/src-main"
for f in $excludes; do
  rm -f "$out/src-main/$f"
done

gen="$out/generated-sources/aapt"
classes="$out/classes"
test_classes="$out/test-classes"

# --- 1. AARs: unzip, then their classes ----------------------------------------------
unzip_aars() { # $1 = dir of .aar files, $2 = dir to unzip them into (one subdir each)
  local aar name
  rm -rf "$2"
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$2/$name"
  done
}
unzip_aars "$out/aars/compile" "$out/aar"
unzip_aars "$out/aars/test" "$out/aar-test"

extract_jars() { # $1 = dir holding unpacked AARs, $2 = destination class dir
  local d jar
  mkdir -p "$2"
  for d in "$1"/*/; do
    [ -d "$d" ] || continue
    for jar in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$jar" ] || continue
      # -o overwrite, -q quiet; keep META-INF (e.g. *.kotlin_module files matter to kotlinc)
      unzip -qo "$jar" -d "$2"
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
extract_jars "$out/aar" "$classes"
extract_jars "$out/aar-test" "$test_classes"

# --- 2. aapt --------------------------------------------------------------------------
res_args=(-S "$base/src/main/res")
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args+=(-A "$base/src/main/assets")
for d in "$out"/aar/*/; do
  [ -d "$d" ] || continue
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then
    res_args+=(-S "${d}res")
  fi
  if [ -d "${d}assets" ] && [ -n "$(ls -A "${d}assets")" ]; then
    asset_args+=(-A "${d}assets")
  fi
done

# Library R classes: AARs ship no R.class; their code reads <package>.R (and design also reads
# android.support.v7.appcompat.R). Generate exactly the R classes that the AAR classes refer to
# (class-name constants "<pkg>/R$<type>" in the bytecode), keeping only packages that some AAR
# manifest declares (this drops android.R and any false match of the byte scan).
manifest_packages=$(for m in "$out"/aar/*/AndroidManifest.xml; do
  [ -f "$m" ] || continue
  tr '\n' ' ' < "$m" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p'
  echo # the tr above removed the last newline
done | sort -u)
referenced=$(for jar in "$out"/aar/*/classes.jar "$out"/aar/*/libs/*.jar; do
  [ -f "$jar" ] || continue
  unzip -p "$jar" '*.class' 2>/dev/null | LC_ALL=C grep -aoE '[a-z][a-zA-Z0-9_/]*/R[$][a-z]+' || true
done | sed 's/[$].*//; s|/R$||; s|/|.|g' | sort -u)
packages=()
for p in $referenced; do
  if grep -qxF "$p" <<< "$manifest_packages"; then
    packages+=("$p")
  elif [ "$p" != android ]; then
    echo "android-prepare: warning: AAR code refers to $p.R but no AAR declares package $p"
  fi
done
printf '%s\n' ${packages[@]+"${packages[@]}"} > "$out/aar/r-packages.txt"

IFS=: read -ra own <<< "$app_packages"
packages+=("${own[@]}")
extra=()
if [ ${#packages[@]} -gt 0 ]; then
  extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi

rm -rf "$gen"
mkdir -p "$gen"
if ! "$aapt" package -f -m \
  --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" \
  ${asset_args[@]+"${asset_args[@]}"} \
  -J "$gen" \
  ${extra[@]+"${extra[@]}"} \
  -F "$out/resources.ap_" 2> "$out/aapt.log"; then
  cat "$out/aapt.log" >&2
  exit 1
fi
cat "$out/aapt.log" # aapt's warnings, if any

echo "android-prepare: aapt took $(( ${#res_args[@]} / 2 )) res dirs; R.java for the app and ${#packages[@]} library packages: ${packages[*]}"
