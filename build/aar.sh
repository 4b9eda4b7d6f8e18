#!/usr/bin/env bash
# Called by Maven (pom.xml) with the main AARs' paths and the tests' AARs' paths (the main ones
# among them), each colon-separated. Unzips every AAR under target/aars and puts its classes on
# the class path, then runs Debian's aapt over the app's and the AARs' res to make R and
# target/resources.ap_, and tells Robolectric where those are.
set -eu
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aars && mkdir -p $t/aars $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
n=0 res=() packages=()
unpack() { # AAR, classes folder
    n=$((n + 1)); local d=$t/aars/$n
    unzip -qo "$1" -d $d
    for jar in $d/classes.jar $d/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
    [ -d $d/res ] && res+=(-S $d/res)
    [ -s $d/R.txt ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1)")
    return 0
}
IFS=: read -ra main <<< "${1:-}"; for a in "${main[@]}"; do unpack "$a" $t/classes; done
IFS=: read -ra tests <<< "${2:-}"
for a in "${tests[@]}"; do [[ ":${1:-}:" == *":$a:"* ]] || unpack "$a" $t/test-classes; done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.BraviRex.AirplanePhoto
PROPS
