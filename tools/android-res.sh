#!/bin/sh
# Unpacks the AARs that Maven copied to <target>/aar: their classes go to
# <target>/classes, their resources are linked with the project's own by aapt,
# which writes R for every package named below and the resource table that
# Robolectric reads (<target>/resources.ap_).
set -e
target="$1"; framework="$2"; root="$(cd "$(dirname "$0")/.." && pwd)"
work="$target/aar-unpacked"
rm -rf "$work"; mkdir -p "$work" "$target/classes" "$target/generated-sources/r"
packages="com.ixriza.sdk.core:com.ixriza.sdk.entry:com.ixriza.sdk.billing:com.ixriza.sdk.user.quick:com.ixriza.sdk.cmp.ixriza:com.ixriza.sdk.component.idcard:com.ixriza.sdk.component.permission:com.ixriza.sdk.media"
resdirs=""
for aar in "$target"/aar/*.aar; do
  name="$(basename "$aar" .aar)"; dir="$work/$name"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Debian's aapt reads neither <id name=".."/> nor a format given again for android: attributes
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" \(name="android:[^"]*"\)#<attr \1#g' {} +
    resdirs="$resdirs -S $dir/res"
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
chmod -R u+rwX "$target/classes"
assets=""; [ -d "$root/src/main/assets" ] && assets="-A $root/src/main/assets"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" $resdirs \
  $assets -I "$framework" --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"
