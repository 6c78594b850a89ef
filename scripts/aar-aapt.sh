#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar (their classes go into target/classes, which
# is on the compile and test class paths), then runs aapt over the app's resources and theirs:
# R.java for the app and for every library package that reads its R, and target/resources.ap_.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar-x
RES=""
PKGS="com.obradex.android.widget:com.obradex.android.update:com.obradex.android.weex:com.obradex.android.basic"
PKGS="$PKGS:com.alibaba.emas.xcomponent.patternlock:com.alibaba.dt.dchartlib:com.taobao.update.lightapk"
for a in $T/aar/*.aar; do
  [ -f "$a" ] || continue
  d=$T/aar-x/$(basename "$a" .aar)
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d $T/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d $T/classes; done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES="$RES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PKGS="$PKGS:$p"
  fi
done
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS --extra-packages "$PKGS" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
