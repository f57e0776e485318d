#!/usr/bin/env bash
# Whole-tree compile report: compiles every file of src/main/java and stubs/ at once (with the generated R
# classes) and prints how many errors each file has, most first, then the totals.
# Run through Maven, which links the resources first: mvn -q -Pwhole-tree-report generate-sources
set -uo pipefail
target=$PWD/target
out=$target/whole-tree
mkdir -p "$out/classes"
exec 9> "$target/whole-tree.lock" && flock 9   # one report at a time: they share target/whole-tree
rm -rf "$out/classes"/*
find src/main/java stubs "$target/generated-sources/r" -name '*.java' 2>/dev/null > "$out/sources.txt"
javac -proc:none -nowarn -encoding UTF-8 -Xmaxerrs 100000 -implicit:none -d "$out/classes" \
  -cp "$target/classes:$(cat "$target/classpath.txt")" @"$out/sources.txt" > "$out/javac.log" 2>&1
grep -aoE '^[^ :]+\.java:[0-9]+: error' "$out/javac.log" | cut -d: -f1 | sort | uniq -c | sort -rn > "$out/errors-by-file.txt"
cat "$out/errors-by-file.txt"
files=$(wc -l < "$out/sources.txt")
bad=$(wc -l < "$out/errors-by-file.txt")
errors=$(awk '{s+=$1} END {print s+0}' "$out/errors-by-file.txt")
echo "whole tree: $files files, $bad with errors, $errors errors (javac log: target/whole-tree/javac.log)"
