#!/bin/bash
# Builds DocLib's JNI library (src/main/cpp) against Debian's OpenCV into target/native.
set -e
cd "$(dirname "$0")/.."
[ -d src/main/cpp ] || exit 0
mkdir -p target/native
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
g++ -O2 -shared -fPIC -I/usr/include/opencv4 -I"$JH/include" -I"$JH/include/linux" src/main/cpp/*.cpp \
  -o target/native/libnative-lib.so -Wl,--no-as-needed -L/usr/lib/jni -lopencv_java460 \
  -lopencv_core -lopencv_imgproc -lopencv_imgcodecs -Wl,-rpath,/usr/lib/jni
