#!/bin/sh
# Build step run by Maven (generate-sources): unpacks the AARs' classes onto the
# class path and turns src/main/res (with the AARs' res/) into R.java and a
# resource package that Robolectric reads.
set -e
base=$1
target=$2
cd "$target"
mkdir -p classes test-classes aar-res generated-sources/r
extra=""
res=""
for aar in aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=aar-unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  if [ -f "$dir/classes.jar" ]; then
    case "$name" in
      androidx.test*) unzip -q -o "$dir/classes.jar" -d test-classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ] ;;
      *) unzip -q -o "$dir/classes.jar" -d classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ] ;;
    esac
  fi
  case "$name" in
    androidx.*) continue ;;
  esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res="$res -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    extra="$extra:$pkg"
  fi
done
extra=${extra#:}
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages $extra} \
  -J generated-sources/r \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F resources.ap_
