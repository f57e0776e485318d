#!/usr/bin/env bash
# The start command: runs the program under Robolectric from its launcher (see StartProgram), with
# native graphics for pictures of each screen where Robolectric has them (x86_64).
set -euo pipefail
cd "$(dirname "$0")/.."
graphics=()
case "$(uname -m)" in x86_64|amd64) graphics=(-Drobolectric.graphicsMode=NATIVE) ;; esac
mvn -B -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false "${graphics[@]}" \
  -Dsurefire.useFile=false -DtrimStackTrace=false
