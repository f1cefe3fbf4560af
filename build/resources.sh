#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and makes R.java and the resource package (.ap_) with aapt.
set -euo pipefail
T=${1:-target}; X=$T/aar; GEN=$T/generated-sources/aapt; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $X $T/classes $T/test-classes $GEN
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in $T/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$X/$scope/$(basename "$aar" .aar)
    [ -e "$d/.done" ] && continue
    mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$dest"; done
    if [ -d "$d/res" ]; then
      # aapt v1 reads what aapt2 wrote only after these fixes.
      rm -rf "$d"/res/*-v3[0-9]* "$d"/res/*-v[4-9][0-9]*
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr name="android:[^"]*")[^>]*format="[^"]*"/\1/g' -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
      find "$d/res" -name '*.xml' ! -path '*values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
      if grep -rq '<macro ' "$d/res"; then
        grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$d/res" \
          | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1([^a-z0-9_])|\2\\1|g#' > "$d/macros.sed"
        grep -rl '@macro/' "$d/res" | xargs -r sed -i -E -f "$d/macros.sed"
        grep -rl '<macro ' "$d/res" | xargs -r sed -i '/<macro /d'
      fi
    fi
    touch "$d/.done"
  done
done
# android:lStar (API 31) for core's colour state lists.
if [ ! -e $X/lstar.apk ]; then
  mkdir -p $X/lstar/res/values
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $X/lstar/AndroidManifest.xml
  cat > $X/lstar/res/values/attrs.xml <<'XML'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
XML
  aapt package -f -x -M $X/lstar/AndroidManifest.xml -S $X/lstar/res -I $FW -F $X/lstar.apk
fi
libres=(); pkgs=()
for d in $X/main/*/; do
  [ -d "$d/res" ] && libres+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ -e "$d/R.txt" ] && [ -s "$d/R.txt" ] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libres[@]}" \
  -A src/main/assets -I $FW -I $X/lstar.apk -J $GEN -F $T/app.ap_ 2>&1 | grep -v 'entry count inconsistent\|^$' >&2 || true
[ -e $T/app.ap_ ] || exit 1
R=$GEN/de/VelveVia/mclang/R.java
sed -i 's/public static final class/public static class/' $R
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$p" = de.VelveVia.mclang ] && continue
  f=$GEN/${p//.//}/R.java; mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {"
    for c in $(grep -oE 'public static class [a-z]+' $R | awk '{print $4}'); do
      echo "  public static final class $c extends de.VelveVia.mclang.R.$c {}"; done; echo "}"; } > "$f"
done
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $T)/app.ap_
android_custom_package=de.VelveVia.mclang
P
