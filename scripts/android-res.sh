#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes (the test-only ones to
# target/test-classes), their res to aapt, which makes R and the resource table (target/resources.ap_) for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar) dir=$t/aar/$name
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
  case $name in androidx.test*|androidx.tracing*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out; done
  case $name in androidx.test*|androidx.tracing*) continue ;; esac
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  # androidx.core 1.3 defines three font attrs of support-compat 28 in another format: it takes theirs
  [ "$name" = androidx.core.core-1.3.0 ] && perl -0pi -e \
    's/<attr (?:format="\w+" )?name="(fontProviderFetchStrategy|fontProviderFetchTimeout|fontStyle)">.*?<\/attr>/<attr name="$1"\/>/gs' \
    "$dir/res/values/values.xml"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
