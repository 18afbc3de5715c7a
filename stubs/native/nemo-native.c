/*
 * Stand-in for libnemo-native, the app's own native library (the maker's, not to be had). NemoApplication
 * loads it in every build type but Debug (NemoNativeConfig); no Java code of the app calls into it, so the
 * stand-in is a JNI library that loads and holds nothing else.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
