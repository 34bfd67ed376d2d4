#!/usr/bin/env bash
# Run by the pom (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# unpacked every AAR into target/aar/main/<artifact> (compile scope) and target/aar/all/<artifact>.
#  1. AAR classes.jar (+ libs/*.jar) -> target/classes (main AARs) / target/test-classes (test-only AARs)
#  2. aapt: one resources APK (app res + all library res), R.java for the app package and,
#     with the app's final ids, for every library package that has resources (R.txt non-empty)
#     and for the other packages the app code imports an R from ($4, colon-separated)
#  3. target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
base=$1 target=$2 frameworkres=$3 rextra=${4:-}
aar=$target/aar
out=$target/aapt
gen=$target/generated-sources/aapt
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$out" "$gen" "$target/tmp"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$frameworkres" ] || { echo "$frameworkres missing: apt-get install android-framework-res" >&2; exit 1; }

# 0. unpack the AAR files that maven-dependency-plugin copied
for f in "$aar"/all/*.aar; do
  d=${f%.aar}
  [ -d "$d" ] && continue
  unzip -qo "$f" 'classes.jar' 'libs/*' 'R.txt' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || mkdir -p "$d"
  # AARs are built by aapt2; aapt (v1) does not know the short <id name=".."/> form
  [ -d "$d/res" ] || continue
  find "$d/res" -name '*.xml' -path '*/values*' -exec \
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  # android:lStar is API 31; Debian's framework-res.apk is API 29 -> aapt fails. Drop it (R is patched below).
  find "$d/res" -name '*.xml' -exec sed -i -E -e '/<attr name="android:lStar"[[:space:]]*\/>/d' \
      -e 's# android:lStar="[^"]*"##g' {} +
  # a framework attribute declared again with a format is a redefinition for aapt (v1)
  find "$d/res" -name '*.xml' -path '*/values*' -exec \
      sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' {} +
  # aapt2 lets a layout name an id before it is declared; aapt (v1) wants @+id there
  find "$d/res" -name '*.xml' -path '*/layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
done

# 1. classes
for d in "$aar"/all/*/; do
  name=$(basename "$d")
  if [ -f "$aar/main/$name.aar" ]; then dest=$target/classes; else dest=$target/test-classes; fi
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$dest"
  done
done

# SmartRefreshLayout 2.1.0 is built on the support library: give it the AndroidX names (Jetifier's job)
python3 "$base/tools/jetify.py" "$target/classes/com/scwang"

# 2. resources + R
resargs=() pkgs=()
for d in "$aar"/all/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && resargs+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$( (printf '%s\n' "${pkgs[@]}"; tr : '\n' <<<"$rextra") | grep . | sort -u | paste -sd: -)
rm -rf "$gen"/* && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${resargs[@]}" \
  -I "$frameworkres" \
  -J "$gen" --output-text-symbols "$out" \
  ${extra:+--extra-packages "$extra"} \
  -F "$out/resources.ap_"

# keep library code that reads R.styleable.ColorStateListItem_android_lStar linking: alias it to app:lStar
grep -rl 'ColorStateListItem_lStar' "$gen" | xargs -r sed -i -E \
  's/^([[:space:]]*)public static final int ColorStateListItem_lStar( *)=( *)([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar=\4;/'

# view binding classes for the app's layouts (what the Android Gradle plugin's viewBinding makes)
python3 "$base/tools/viewbinding.py" "$base/src/main/res" "$gen" com.norbelia.total.databinding \
  "$(grep -o 'package="[^"]*"' "$base/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"

# 3. Robolectric build-system config
app_pkg=$(grep -o 'package="[^"]*"' "$base/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
EOF
