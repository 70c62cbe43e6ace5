#!/usr/bin/env bash
# Maven (exec-maven-plugin, generate-sources) runs this after dependency:copy-dependencies put the
# AARs in target/aar/{main,test}. It
#  1. unpacks each AAR to target/aar/{main,test}/x/<name>/
#  2. unzips its classes.jar and libs/*.jar into target/classes (main) or target/test-classes (test),
#     so that kotlinc, javac and surefire see them (Maven puts no AAR on a class path)
#  3. runs Debian's aapt over src/main/res + every AAR's res (overlays), writing
#     target/generated-sources/aapt/**/R.java (app package, every AAR package, EXTRA_PACKAGES),
#     target/aapt/R.txt and target/resources.ap_ (binary resources for Robolectric)
# Env: AAPT, FRAMEWORK_RES, BASEDIR, TARGET, EXTRA_PACKAGES (colon-separated, optional)
set -euo pipefail
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
BASEDIR=${BASEDIR:-$(pwd)}
TARGET=${TARGET:-$BASEDIR/target}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
GEN=$TARGET/generated-sources/aapt
OUT=$TARGET/aapt

# Skip all work when nothing that feeds it changed since the last run (keeps R.java untouched, so
# incremental builds don't recompile). Delete target/aapt.stamp (or mvn clean) to force.
STAMP=$TARGET/aapt.stamp
sig=$( { cat "$0"; echo "$AAPT $FRAMEWORK_RES ${EXTRA_PACKAGES:-}";
         ls -l --time-style=+%s "$TARGET"/aar/*/*.aar 2>/dev/null || true;
         find "$MANIFEST" "$BASEDIR/src/main/res" "$BASEDIR/src/main/assets" -printf '%p %T@ %s\n' 2>/dev/null | sort || true; } | sha1sum)
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$sig" ] && [ -f "$TARGET/resources.ap_" ] && [ -d "$GEN" ]; then
  echo "aapt.sh: inputs unchanged, skipping"; exit 0
fi
rm -f "$STAMP"

unz() { # unz ZIP DEST [unzip args...]
  local zip=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then unzip -qq -o "$zip" "$@" -d "$dest" 2> >(grep -v "excluded filename not matched" >&2)
  else (cd "$dest" && jar xf "$zip"); fi
}

for kind in main test; do
  dir=$TARGET/aar/$kind
  [ "$kind" = main ] && classes=$TARGET/classes || classes=$TARGET/test-classes
  rm -rf "$dir/x"; mkdir -p "$dir/x" "$classes"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    x=$dir/x/$(basename "$aar" .aar)
    unz "$aar" "$x"
    if [ -d "$x/res" ]; then
      # res for API > 29 (e.g. color-v31, values-v31) needs framework resources that API 29's
      # framework-res.apk lacks (android:lStar, @android:color/system_*): drop those folders
      find "$x/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
      # aapt2-era values.xml -> aapt 1 dialect:
      #  <id name="x"/>                               -> <item type="id" name="x"/>
      #  <attr name="android:lStar"/> (API 31, core >= 1.7) -> dropped (R alias added after aapt)
      #  <dimen name="x">30%</dimen>                  -> <item type="dimen" format="fraction">
      #  <attr format="float" name="android:alpha"/>  (format on a framework attr) -> no format
      find "$x/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar"\s*/>##g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      #  <macro name="m">v</macro> (aapt2 only, material >= 1.6): inline every @macro/m, drop the macros
      if grep -rqs '<macro ' "$x/res"; then
        msed=$(mktemp)
        find "$x/res" -path '*/values*/*.xml' -exec grep -h '<macro ' {} + |
          sed -E 's#.*<macro name="([^"]*)">([^<]*)</macro>.*#s|@macro/\1\\b|\2|g#' > "$msed"
        for _ in 1 2 3; do find "$x/res" -name '*.xml' -exec sed -i -f "$msed" {} +; done
        find "$x/res" -path '*/values*/*.xml' -exec sed -i -E '/<macro name=/d' {} +
        rm -f "$msed"
      fi
      #  "@id/x" used before its "@+id/x" (aapt2 allows forward refs) -> "@+id/x"
      find "$x/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    for j in "$x/classes.jar" "$x"/libs/*.jar; do
      # keep META-INF/*.kotlin_module (kotlinc needs them to see top-level/extension functions of -ktx libs)
      [ -f "$j" ] && unz "$j" "$classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
    done
  done
done

rm -rf "$GEN" "$OUT"; mkdir -p "$GEN" "$OUT"
res_args=(-S "$BASEDIR/src/main/res")
pkgs=()
for x in "$TARGET"/aar/main/x/*/; do
  [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ] && res_args+=(-S "$x/res")
  # R only for AARs that have resources (R.txt non-empty): their bytecode reads <package>.R.*
  if [ -f "$x/AndroidManifest.xml" ] && [ -s "$x/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
if [ -n "${EXTRA_PACKAGES:-}" ]; then IFS=: read -r -a extra <<< "$EXTRA_PACKAGES"; pkgs+=("${extra[@]}"); fi
extra_pkgs=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")


"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" \
  --output-text-symbols "$OUT" \
  --extra-packages "$extra_pkgs" \
  -F "$TARGET/resources.ap_"

# androidx.core >= 1.7 reads R.styleable.ColorStateListItem_android_lStar (API 31 attr, dropped above):
# alias it to the library's own app:lStar index
find "$GEN" -name R.java -exec sed -i -E \
  's#^(\s*)public static (final )?int ColorStateListItem_lStar ?= ?([0-9]+);#&\n\1public static \2int ColorStateListItem_android_lStar = \3;#' {} +
echo "$sig" > "$STAMP"
