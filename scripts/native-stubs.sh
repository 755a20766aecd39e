#!/usr/bin/env bash
# Run by Maven at generate-resources: compiles each native library that stands in for a vendor's
# (stubs/native/<name>.c, each saying at its top what it stands for) with the machine's gcc against the
# running JDK's jni.h, into target/native/lib<name>.so. The tests and the start load them from there
# (surefire's java.library.path), so they fit the machine, x86 or Arm.
set -euo pipefail
cd "$(dirname "$0")/.."
jdk=${1:?the JDK home}
out=target/native
mkdir -p "$out"
for c in stubs/native/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$(basename "$c" .c).so" "$c"
done
