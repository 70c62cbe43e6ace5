#!/usr/bin/env bash
# Maven (generate-sources) runs this: copies src/main/java and stubs/java into $OUT, less the files
# and folders listed in excluded-sources.txt (paths under src/main/java; a folder ends in /; # starts
# a comment). Both kotlinc and javac compile $OUT, so one list keeps a file out of both.
set -euo pipefail
BASEDIR=${BASEDIR:-$(pwd)}
OUT=${OUT:-$BASEDIR/target/generated-sources/app}
rm -rf "$OUT"; mkdir -p "$OUT"
list=${EXCLUDED:-$BASEDIR/excluded-sources.txt}
cd "$BASEDIR/src/main/java"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' |
  awk -v list="$list" 'BEGIN { while ((getline l < list) > 0) { sub(/#.*/, "", l); gsub(/[ \t]+$/, "", l); if (l != "") ex[++n] = l } }
       { for (i = 1; i <= n; i++) if ($0 == ex[i] || (substr(ex[i], length(ex[i])) == "/" && index($0, ex[i]) == 1)) next; print }' |
  tar -cf - -T - | tar -xf - -C "$OUT"
[ -d "$BASEDIR/stubs/java" ] && (cd "$BASEDIR/stubs/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | tar -cf - -T - | tar -xf - -C "$OUT")
echo "sources.sh: $(find "$OUT" -type f | wc -l) source files in the build"
