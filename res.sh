#!/usr/bin/env bash
# Called by maven-antrun-plugin: unpacks each AAR dependency (Maven puts none on a class path) into
# target/classes, makes R.java and the resource apk with Debian's aapt, and tells Robolectric where
# the manifest and that apk are.
set -e
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/generated-sources/r $t/classes/com/android/tools
res=(-S src/main/res)
packages=()
i=0
for aar in $(sed -n 's/^.*:aar=//p' $t/aar.properties); do
    i=$((i + 1))
    d=$t/aar/$i
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes; fi
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
    fi
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -m -J $t/generated-sources/r -F $t/resources.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.apk" > $t/classes/com/android/tools/test_config.properties
