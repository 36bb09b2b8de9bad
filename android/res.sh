#!/usr/bin/env bash
# mvn generate-sources: unpack AARs, put classes.jar + libs/*.jar into target/classes, make AAR res linkable by
# aapt v1 against API-29 framework-res, link app+AAR res (R for app + every AAR package), write Robolectric's test_config.
set -euo pipefail
T=$1; B=$(dirname "$T"); cd "$B"
FW=/usr/share/android-framework-res/framework-res.apk; APP=com.hwkrbbt.downloadall
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FW" ]; then   # Debian packages (root)
  { apt-get install -y -q aapt android-framework-res unzip || { apt-get update -q && apt-get install -y -q aapt android-framework-res unzip; }; } >&2
fi
AARS=$T/aars; GEN=$T/generated-sources/r; OUT=$T/android
mkdir -p "$AARS" "$OUT" "$T/classes" "$T/test-classes/com/android/tools"
res=(); pkgs=()
for aar in $(tr ':' '\n' < "$T/aars.txt"); do                      # every AAR, any scope (incl. androidx.test:monitor)
  d=$AARS/$(basename "$aar" .aar)
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi; done
    if [ -d "$d/res" ]; then
      for q in "$d"/res/*; do if [[ $q =~ -v(3[0-9]|[4-9][0-9])$ ]]; then rm -rf "$q"; fi; done   # drop -v30+ folders
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' -e 's#\s*android:lStar="[^"]*"##' {} +
      vals=$(find "$d/res" -path '*/values*/*.xml')
      if [ -n "$vals" ]; then
        # android:lStar (API 31) -> local attr "android_lStar": R.styleable.ColorStateListItem_android_lStar keeps existing
        # aapt2-only syntax -> aapt v1: <id name=>, format= on android: attrs, fraction <dimen>, <macro> (inlined below)
        sed -i -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#' -e '/<item name="android:lStar">/d' \
          -e 's#<id name=#<item type="id" name=#' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#' \
          -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#' \
          -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%p\?\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#' $vals
        m=$(sed -n 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s\#@macro/\1\\b\#\2\#g#p' $vals | sed 's/&/\\&/g')
        if [ -n "$m" ]; then { grep -rl '@macro/' "$d/res" || true; } | xargs -r sed -i -e "$m" -e "$m"; sed -i '/<macro /d' $vals; fi
      fi
    fi
    touch "$d/.done"
  fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep . | sort -u | grep -vx "$APP" | paste -sd: -)
if [ ! -f "$OUT/resources.ap_" ] || ! cmp -s "$T/aars.txt" "$OUT/aars.txt" \
   || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml -newer "$OUT/resources.ap_" | head -1)" ]; then
  rm -rf "$GEN"; mkdir -p "$GEN"
  aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I "$FW" --extra-packages "$extra" -J "$GEN" -F "$OUT/resources.ap_" 2>&1 | grep -v 'no default translation' >&2 || true
  [ -f "$OUT/resources.ap_" ] && [ -f "$GEN/${APP//.//}/R.java" ] || { echo "aapt failed" >&2; exit 1; }
  find "$GEN" -name R.java -exec sed -i -e '/^\s*\/\*.*\*\/\s*$/d' -e '/^\s*\/\*/,/\*\//d' {} +   # javadoc off: 158 -> 35 MB
  cp "$T/aars.txt" "$OUT/aars.txt"
fi
printf '%s\n' "android_merged_manifest=$B/src/main/AndroidManifest.xml" "android_merged_assets=$B/src/main/assets" \
  "android_resource_apk=$OUT/resources.ap_" "android_custom_package=$APP" > "$T/test-classes/com/android/tools/test_config.properties"
echo "aapt: $(( ${#res[@]} / 2 )) AAR res dirs, R for $APP and $(echo "$extra" | tr ':' '\n' | wc -l) library packages"
