#!/usr/bin/env bash
# Run by the build (generate-sources): unpacks the AARs that Maven copied to target/aars, puts their
# classes in target/classes, links their res with the app's through Debian's aapt (R.java for the app
# and each library package in target/gen, resources in target/res.apk) and tells Robolectric of both.
# The classes start anew, as the R constants compiled into them change with the resources.
set -e
t=$PWD/target
rm -rf "$t/aar" "$t/gen" "$t/classes" "$t/test-classes"; mkdir -p "$t/aar" "$t/gen" "$t/classes" "$t/test-classes/com/android/tools"
res=(-S src/main/res); pk=()
for a in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
  if [ -d "$d/res" ]; then
    grep -rl '<id name=' "$d/res" | xargs -r sed -i 's|<id name="\([^"]*\)" */>|<item name="\1" type="id"/>|g'
    res+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/gen" -F "$t/res.apk" \
  --extra-packages "$(IFS=:; echo "${pk[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$t/res.apk" \
  > "$t/test-classes/com/android/tools/test_config.properties"
