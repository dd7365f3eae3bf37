#!/bin/sh
# Builds the licence stand-in (license_stub.c) into the library names that the
# programs load: see the README. Usage: build.sh OUTPUT_DIR
set -e
out="$1"
src="$(dirname "$0")"
jdk="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
mkdir -p "$out"
for lib in license_amd64 license_x86 license; do
  gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$lib.so" "$src/license_stub.c"
done
for lib in lmgr11 lmgr8c; do
  gcc -shared -fPIC -x c -o "$out/lib$lib.so" /dev/null
done
