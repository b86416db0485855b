#!/bin/bash
# Links the app's resource APK (target/app.apk) with aapt2 against the framework jar given as $1:
# every id pinned to R.java, the node_modules_* art and fonts taken from the npm packages.
set -eo pipefail
T=target
mkdir -p $T
awk '/static final class/ {t = $5} /public static int/ {n = $4; if (t == "style") gsub(/_/, ".", n);
  sub(/;/, "", $6); print "com.jalnovex.d2ddriver:" t "/" n " = " $6}' \
  src/main/java/com/jalnovex/d2ddriver/R.java > $T/ids.txt
if [ ! -d $T/npm ]; then
  rm -rf $T/npm.part && mkdir -p $T/npm.part
  for p in @expo/vector-icons@14.1.0 @expo-google-fonts/nunito@0.4.2 @expo-google-fonts/poppins@0.4.1 \
      expo-router@5.1.11 react-native-calendars@1.1313.0 react-native-element-dropdown@2.12.4 \
      @react-navigation/elements@2.9.47; do
    d=$T/npm.part/node_modules/${p%@*}
    mkdir -p $d
    tar xzf "$T/npm.part/$(cd $T/npm.part && npm pack --silent $p)" -C $d --strip-components=1
  done
  mv $T/npm.part $T/npm
fi
# A file's name: its path, each segment lowercased and cut to [a-z0-9_], joined by _; of its
# density variants @1x.android wins over @1x, and @1x over the plain file.
rm -rf $T/npm-res && mkdir -p $T/npm-res/drawable $T/npm-res/raw
(cd $T/npm && find node_modules -name '*.png' -o -name '*.ttf') | awk -v ids=$T/ids.txt '
  BEGIN { while ((getline l < ids) > 0) if (split(l, a, "[:/ ]") && a[3] ~ /^node_modules_/) type[a[3]] = a[2] }
  { ext = $0; sub(/.*\./, "", ext); n = $0; sub(/\.[^.\/]*$/, "", n); v = ""
    if (match(n, /@[^\/]*$/)) { v = substr(n, RSTART); n = substr(n, 1, RSTART - 1) }
    r = v == "" ? 1 : v == "@1x" ? 2 : v == "@1x.android" ? 3 : 0
    n = tolower(n); gsub(/[^a-z0-9_\/]/, "", n); gsub(/\//, "_", n)
    if (r && n in type) { found[n]; print r, $0, type[n] "/" n "." ext } }
  END { for (n in type) if (!(n in found)) { print "no npm file for R." type[n] "." n > "/dev/stderr"; bad = 1 }
    exit bad }' | sort -n | while read r f d; do cp $T/npm/$f $T/npm-res/$d; done
aapt2 compile --dir src/main/res -o $T/res.zip
aapt2 compile --dir $T/npm-res -o $T/npm-res.zip
aapt2 link -I "$1" --manifest src/main/AndroidManifest.xml --stable-ids $T/ids.txt \
  -o $T/app.apk $T/res.zip $T/npm-res.zip
