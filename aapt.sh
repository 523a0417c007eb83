#!/usr/bin/env bash
# Makes R (the app's and each library's) and target/resources.ap_ from src/main/res,
# the stand-ins' res and the unpacked AARs' res. Called by the pom at generate-sources.
set -e
aars=$1; target=$2
res=(-S src/main/res)
[ -d stubs/res ] && res+=(-S stubs/res)
packages=com.wakehao.bar
for dir in "$aars"/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
    "${res[@]}" --extra-packages "$packages" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
