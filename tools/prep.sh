#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in target/aars
# (classes onto the class path, res for aapt), makes R and target/resources.ap_ with Debian's aapt, and writes
# Robolectric's test_config.properties. Argument: class path of ASM (for tools/Remap.java).
set -euo pipefail
T=target; A=$T/aar; C=$T/classes; TC=$T/test-classes
mkdir -p $A $C $TC/com/android/tools $T/generated-sources/r
if [ ! -f $C/.aars ] || [ ! -f $TC/.aars ] || [ -n "$(find $T/aars -newer $C/.aars -name '*.aar')" ]; then
  for f in $T/aars/*.aar; do
    n=$(basename $f .aar); d=$A/$n; rm -rf $d; unzip -qo $f -d $d
    out=$C; case $n in androidx.test*) out=$TC;; esac
    if [[ $n == *.refresh-layout-kernel-* ]]; then java -cp "$1" tools/Remap.java $d/classes.jar $out
    else for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out; done; rm -f $out/module-info.class; fi
    if [ -d $d/res ]; then  # three edits that aapt v1 needs
      find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g;
        s/<attr format="[^"]*" name="android:/<attr name="android:/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
      find $d/res -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
  done
  touch $C/.aars $TC/.aars
fi
S=(); P=()
for d in $A/*/; do
  [ -d $d/res ] && [ -n "$(ls $d/res)" ] && S+=(-S $d/res)
  [ -s $d/R.txt ] && P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
AS=(); [ -d src/main/assets ] && AS=(-A src/main/assets)
R=src/main/res
res() { aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S $R "${S[@]}" "${AS[@]}" \
  --extra-packages $(IFS=:; echo "${P[*]}") -J $T/generated-sources/r -F $T/resources.ap_; }
if ! res; then
  [ -n "${LENIENT:-}" ] || exit 1  # LENIENT (team scripts only): retry without public.xml, else keep the last R
  echo "e: aapt failed (errors above); LENIENT: retrying without public.xml"
  rm -rf $T/res && cp -r src/main/res $T/res && rm -f $T/res/values/public.xml && R=$T/res && res || true
fi
cat > $TC/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dormevo.memo.everyday
P
