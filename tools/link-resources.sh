#!/usr/bin/env bash
# Links the app's resources with every AAR's resources through Debian's aapt and writes R classes.
# Called by Maven (generate-sources) from the project root: tools/link-resources.sh <framework-res.apk>
# - each AAR in target/aars/main: its classes.jar and libs/*.jar into target/classes, its res/ into the link;
#   test-only AARs (target/aars/test) into target/test-classes
# - aapt: target/resources.ap_, com.pritator.zarinapp.R (and the vendored RememberEditText's R), and an R class for each library package with the
#   ids of the same run (from the library's own R.txt)
# - com/android/tools/test_config.properties for Robolectric
set -euo pipefail
framework=$1
target=$PWD/target
unpacked=$target/aar
exec 8> "$target/link.lock" && flock 8   # one link at a time: runs share target/
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aapt"

unpack() { # aar, classes dir
  local aar=$1 out=$unpacked/$(basename "$1" .aar)
  if [ ! -d "$out" ]; then
    mkdir -p "$out" && unzip -q -o "$aar" -d "$out"
    # Debian's aapt reads neither <id name=""/> nor a format on a framework attribute: write both its way
    [ -d "$out/res" ] && find "$out/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    # and it wants an id that a layout names before it is declared to be declared there
    [ -d "$out/res" ] && find "$out/res" -name '*.xml' -path '*layout*' -exec sed -i 's|"@id/|"@+id/|g' {} +
  fi
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  return 0
}
res_args=()
libs=()
for aar in "$target"/aars/main/*.aar; do
  unpack "$aar" "$target/classes"
  out=$unpacked/$(basename "$aar" .aar)
  [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ] && res_args+=(-S "$out/res")
  libs+=("$out")
done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$target/test-classes"
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --extra-packages cn.belvetec.rememberedittext -I "$framework" -J "$target/generated-sources/r" --output-text-symbols "$target/aapt" \
  -F "$target/resources.ap_"

# R classes of the library packages: each library's R.txt names its symbols; the values come from this link.
python3 - "$target/aapt/R.txt" "$target/generated-sources/r" "${libs[@]}" <<'PY'
import os, re, sys
app_txt, outdir, libs = sys.argv[1], sys.argv[2], sys.argv[3:]
values = {}
for line in open(app_txt):
    kind, typ, name, val = line.rstrip('\n').split(' ', 3)
    values[(typ, name)] = (kind, val)
for lib in libs:
    txt, manifest = os.path.join(lib, 'R.txt'), os.path.join(lib, 'AndroidManifest.xml')
    if not os.path.exists(txt) or not os.path.exists(manifest):
        continue
    package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    if package == 'com.pritator.zarinapp':
        continue
    types = {}
    for line in open(txt):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) == 4 and (parts[1], parts[2]) in values:
            types.setdefault(parts[1], {})[parts[2]] = values[(parts[1], parts[2])]
    path = os.path.join(outdir, *package.split('.'))
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, 'R.java'), 'w') as out:
        out.write('package %s;\n\npublic final class R {\n' % package)
        for typ, fields in sorted(types.items()):
            out.write('  public static final class %s {\n' % typ)
            for name, (kind, val) in sorted(fields.items()):
                out.write('    public static %s %s = %s;\n' % (kind, name, val if kind == 'int' else 'new int[]' + val))
            out.write('  }\n')
        out.write('}\n')
PY

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.pritator.zarinapp
PROPS
