/*
 * Stand-in for the native library "audioLibrary" (libaudioLibrary.so), the streaming player and track
 * cache behind com.galravex.nemo.services.audiolib. The real library is a renderer that can't be had
 * here. This one decodes and plays nothing: it answers each call through AudioLibrary's own callbacks
 * (handleStreamEvent, handleCacheEvent), as the player would, so the app's listeners hear back.
 *   playbackOpen: tuning, then tuned and playing, then a track time of 0 ms of 0 ms (nothing to play);
 *   playbackPlayPause: tuned, paused or playing again; playbackStop: tuned, stopped;
 *   playbackSeek: the track time again (0 ms); cacheStart: caching started, then done; cacheStop: nothing
 *   is left running to stop.
 * CryptoLib's natives (the crypto of the track cache) are in the same library: this stand-in has no
 * crypto, so CryptoLib.nativeInit reports failure and the app keeps its cache crypto off; setCacheDir
 * keeps nothing. CachedStream.open fails: there are no cached files to read.
 */
#include <jni.h>

#define TUNING_STATE_TUNING_EVENT 0x00
#define TUNING_STATE_TUNED_EVENT 0x01
#define SYSTEM_STREAM_INFO_TRACKTIME_EVENT 0x08
#define STREAM_STOPPED 0x02
#define STREAM_STARTING_PLAY 0x03
#define STREAM_PLAYING 0x04
#define STREAM_PAUSED 0x06
#define CACHING_STATE_STARTED_EVENT 14
#define CACHING_STATE_DONE_EVENT 18

static int opened = 0;
static int paused = 0;

static void stream_state(JNIEnv *env, jobject lib, jint event, jint state) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, lib), "handleStreamEvent", "(II)V");
    (*env)->CallVoidMethod(env, lib, m, event, state);
}

static void track_time(JNIEnv *env, jobject lib) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, lib), "handleStreamEvent", "(IIIII)V");
    (*env)->CallVoidMethod(env, lib, m, SYSTEM_STREAM_INFO_TRACKTIME_EVENT, 0, 0, 0, 0);
}

static void cache_event(JNIEnv *env, jobject lib, jint event) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, lib), "handleCacheEvent", "(II)V");
    (*env)->CallVoidMethod(env, lib, m, event, 0);
}

JNIEXPORT jboolean JNICALL Java_com_galravex_nemo_services_audiolib_AudioLibrary_nativeInit(JNIEnv *env, jclass cls) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_galravex_nemo_services_audiolib_AudioLibrary_playbackOpen(
        JNIEnv *env, jobject lib, jstring url, jboolean isPureMusic) {
    opened = 1;
    paused = 0;
    stream_state(env, lib, TUNING_STATE_TUNING_EVENT, STREAM_STARTING_PLAY);
    stream_state(env, lib, TUNING_STATE_TUNED_EVENT, STREAM_PLAYING);
    track_time(env, lib);
}

JNIEXPORT void JNICALL Java_com_galravex_nemo_services_audiolib_AudioLibrary_playbackPlayPause(JNIEnv *env, jobject lib) {
    if (opened) {
        paused = !paused;
        stream_state(env, lib, TUNING_STATE_TUNED_EVENT, paused ? STREAM_PAUSED : STREAM_PLAYING);
    }
}

JNIEXPORT void JNICALL Java_com_galravex_nemo_services_audiolib_AudioLibrary_playbackStop(JNIEnv *env, jobject lib) {
    if (opened) {
        opened = 0;
        stream_state(env, lib, TUNING_STATE_TUNED_EVENT, STREAM_STOPPED);
    }
}

JNIEXPORT void JNICALL Java_com_galravex_nemo_services_audiolib_AudioLibrary_playbackSeek(JNIEnv *env, jobject lib, jint positionMs) {
    if (opened) {
        track_time(env, lib);
    }
}

JNIEXPORT void JNICALL Java_com_galravex_nemo_services_audiolib_AudioLibrary_cacheStart(
        JNIEnv *env, jobject lib, jstring url, jboolean isPureAudio) {
    cache_event(env, lib, CACHING_STATE_STARTED_EVENT);
    cache_event(env, lib, CACHING_STATE_DONE_EVENT);
}

JNIEXPORT void JNICALL Java_com_galravex_nemo_services_audiolib_AudioLibrary_cacheStop(JNIEnv *env, jobject lib) {
}

JNIEXPORT jboolean JNICALL Java_com_galravex_nemo_services_audiolib_CryptoLib_nativeInit(JNIEnv *env, jclass cls, jstring deviceId) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_galravex_nemo_services_audiolib_CryptoLib_setCacheDir(JNIEnv *env, jclass cls, jstring cachePath) {
}

JNIEXPORT jboolean JNICALL Java_com_galravex_nemo_services_audiolib_CachedStream_open(
        JNIEnv *env, jobject stream, jstring url, jboolean isPlaylist) {
    return JNI_FALSE;
}
