#!/usr/bin/env bash
# aar-prep.sh BASEDIR AAPT FRAMEWORK_RES_APK
# Run by exec-maven-plugin in generate-sources, after dependency:build-classpath wrote
# target/aar-classpath.txt (compile+runtime AARs) and target/aar-test-classpath.txt (all AARs).
#  1. explodes each AAR into target/aar/<name>/, unzips its classes.jar (+ libs/*.jar) into
#     target/classes (test-only AARs: target/test-classes) -> on the javac/kotlinc/surefire class path
#  2. Debian's aapt (v1; arm64 + amd64) against framework-res.apk (API 29), one pass:
#     -> target/generated-sources/r (R for the app, its extra packages and every AAR package with res)
#     -> target/resources.ap_ (binary resources for Robolectric)
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
cd "$1"; AAPT=$2; FRAMEWORK_RES=$3
MAIN_PKG=${MAIN_PKG:-com.dalveren.br}
APP_EXTRA_PKGS=${APP_EXTRA_PKGS:-com.facebook:com.dalveren.app:com.dalveren.friends:com.dalveren.pluginaccount:com.dalveren.br.dfpluginshopeepay:com.dalveren.leego.renderv3:com.dalveren.br.dfpluginshopee15:com.dalveren.br.dfpluginshopee16:com.dalveren.leego.sdk:com.dalveren.leego.virtualview}
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r" "$T/resources.ap_"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
main_aars=(); all_aars=()
IFS=: read -r -a main_aars < "$T/aar-classpath.txt" || true
IFS=: read -r -a all_aars < "$T/aar-test-classpath.txt" || true
resdirs=(); pkgs=(); n_aar=0
# aapt v1: the FIRST -S wins, later ones are overlays. App first, then AARs in Maven order (direct deps first)
for aar in "${all_aars[@]}"; do
  [ -f "$aar" ] || continue
  n_aar=$((n_aar+1))
  dest="$T/test-classes"
  for m in "${main_aars[@]}"; do [ "$m" = "$aar" ] && dest="$T/classes"; done
  name=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar); d="$T/aar/$name"   # group part: androidx core and play core share a file name
  mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
  done
  [ "$dest" = "$T/test-classes" ] && continue          # test-only AARs: classes only
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # Rewrite what Debian's aapt v1 cannot read (it predates aapt2-era AARs), in values*/*.xml:
    #   <id name="x"/>                       -> <item type="id" name="x"/>
    #   <attr format="float" name="android:alpha"/> inside a styleable -> drop the format
    #     (v1 takes it as a redefinition: 'Attribute "android:alpha" has already been defined')
    #   <dimen name="x">30%</dimen>          -> <item type="dimen" format="fraction"> (v1: 'Fraction types not allowed')
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
      's{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g; s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
         s{<dimen name="([^"]+)">([-\d.]+%p?)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g' {} +
    #   <macro name="m">v</macro> (material >= 1.7) -> put v in place of every @macro/m, drop the macros
    if grep -rqs '<macro ' "$d/res"; then
      RES="$d/res" find "$d/res" -name '*.xml' -exec perl -0777 -pi -e '
        BEGIN { for my $f (glob "$ENV{RES}/values*/*.xml") { open my $h, "<", $f or next; local $/; my $t = <$h>;
                  $m{$1} = $2 while $t =~ m{<macro name="([^"]+)">([^<]*)</macro>}g } }
        s{\s*<macro name="[^"]+">[^<]*</macro>}[]g; for my $i (1..3) { s{\@macro/(\w+)}{$m{$1} // "\@macro/$1"}ge }' {} +
    fi
    #   <attr name="android:lStar"/> (API 31, core >= 1.7) -> a local attr: keeps R.styleable.*_android_lStar
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e 's{<attr name="android:lStar"\s*/>}{<attr name="android_lStar" format="float"/>}g' {} +
    #   res/*-v30 and newer use framework resources API 29 lacks (@android:color/system_*): drop them
    rm -rf "$d"/res/*-v[3-9][0-9]
    #   app:x="@id/y" before the android:id="@+id/y" in the same layout -> "@+id/y" (v1 does one pass)
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
    resdirs+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/classes/module-info.class" \
      "$T/test-classes/META-INF/MANIFEST.MF" "$T/test-classes/module-info.class"
extra="$APP_EXTRA_PKGS"
for p in "${pkgs[@]}"; do [ "$p" != "$MAIN_PKG" ] && extra="$extra:$p"; done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors --no-crunch \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -S src/main/res "${resdirs[@]}" "${assets[@]}" \
  -J "$T/generated-sources/r" --custom-package "$MAIN_PKG" --extra-packages "$extra" \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$MAIN_PKG
PROPS
echo "aar-prep: $n_aar AARs (${#main_aars[@]} main), $((${#resdirs[@]}/2)) res dirs; R for $MAIN_PKG:$extra"
