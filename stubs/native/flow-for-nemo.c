/*
 * Stand-in for libflow-for-nemo, the cloud client's native core, which is the maker's and can't be had.
 * A plain JNI library (built with gcc, works on Arm and x86): APIService's System.loadLibrary succeeds, and
 * the static natives the app calls outside the impl classes answer with the project's own Java mock of the
 * API (com.galravex.flow.client.*.mock), so every cloud call runs through the mock. It holds no session,
 * cache, storage or HTTP of its own; the impl classes' instance natives are not served.
 */
#include <jni.h>
#include <stdio.h>

#define FLOW "com/galravex/flow/client/"

/* a new instance of a mock class, found through the loader of the class whose native is running */
static jobject make(JNIEnv *e, const char *name) {
    jclass c = (*e)->FindClass(e, name);
    return c ? (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "()V")) : NULL;
}

/* AREA/HELPER.newNAME(Client) answers a new AREA/mock/NAMEImpl */
#define NEW(area, helper, name) \
    JNIEXPORT jobject JNICALL Java_com_galravex_flow_client_##area##_##helper##_new##name(JNIEnv *e, jclass c, \
            jobject client) { return make(e, FLOW #area "/mock/" #name "Impl"); }

NEW(activity, ListeningActivityHelper, ListeningActivity)
NEW(activity, ListeningActivitiesHelper, ListeningActivities)
NEW(activity, PausedActivityHelper, PausedActivity)
NEW(flowsongs, AlbumHelper, Album)
NEW(flowsongs, AlbumsHelper, Albums)
NEW(flowsongs, ArtistHelper, Artist)
NEW(flowsongs, FavouriteAlbumHelper, FavouriteAlbum)
NEW(flowsongs, FavouriteAlbumsHelper, FavouriteAlbums)
NEW(flowsongs, FavouriteArtistHelper, FavouriteArtist)
NEW(flowsongs, FavouriteArtistsHelper, FavouriteArtists)
NEW(flowsongs, FavouritePlaylistHelper, FavouritePlaylist)
NEW(flowsongs, FavouritePlaylistsHelper, FavouritePlaylists)
NEW(flowsongs, FavouriteTrackHelper, FavouriteTrack)
NEW(flowsongs, FavouriteTracksHelper, FavouriteTracks)
NEW(flowsongs, JukeUserHelper, JukeUser)
NEW(flowsongs, OfflineStatusHelper, OfflineStatus)
NEW(flowsongs, PlaylistHelper, Playlist)
NEW(flowsongs, ShoppingCartHelper, ShoppingCart)
NEW(flowsongs, TrackHelper, Track)
NEW(flowsongs, TracksHelper, Tracks)
NEW(content, FavouritesHelper, Favourites)
NEW(core, LabelHelper, Label)
NEW(users, DeviceHelper, Device)
NEW(users, UserHelper, User)
NEW(users, TokenCredentialsHelper, TokenCredentials)

/* Core: the default client is one mock ClientImpl, made on first use and dropped by stop */
static jobject client;

JNIEXPORT jboolean JNICALL Java_com_galravex_flow_client_core_Core_init(JNIEnv *e, jclass c) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL Java_com_galravex_flow_client_core_Core_initLibOnly(JNIEnv *e, jclass c) { return JNI_TRUE; }

JNIEXPORT jobject JNICALL Java_com_galravex_flow_client_core_Core_getDefaultClient(JNIEnv *e, jclass c) {
    if (!client) {
        jobject made = make(e, FLOW "core/mock/ClientImpl");
        if (made) client = (*e)->NewGlobalRef(e, made);
    }
    return client;
}

JNIEXPORT void JNICALL Java_com_galravex_flow_client_core_Core_stop(JNIEnv *e, jclass c) {
    if (client) (*e)->DeleteGlobalRef(e, client);
    client = NULL;
}

/* the device is bound when the client's logged-in device has an owner */
JNIEXPORT jboolean JNICALL Java_com_galravex_flow_client_users_DeviceHelper_isCurrentDeviceBoundToUser(JNIEnv *e,
        jclass c, jobject cl) {
    if (!cl) return (*e)->ThrowNew(e, (*e)->FindClass(e, "java/lang/NullPointerException"), "client"), JNI_FALSE;
    jobject dev = (*e)->CallObjectMethod(e, cl, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, cl),
            "getLoggedInDevice", "()L" FLOW "users/Device;"));
    return dev ? (*e)->CallBooleanMethod(e, dev, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, dev),
            "hasOwner", "()Z")) : JNI_FALSE;
}

/* no activity can be started without the real core: null, which the callers take as "not started" */
#define START(args, ...) JNIEXPORT jobject JNICALL \
    Java_com_galravex_flow_client_activity_ListeningActivityHelper_startListeningActivity__L##args(JNIEnv *e, \
            jclass c, jobject client, __VA_ARGS__) { return NULL; }
START(com_galravex_flow_client_core_Client_2Lcom_galravex_flow_client_content_ContentItem_2, jobject item)
START(com_galravex_flow_client_core_Client_2Lcom_galravex_flow_client_content_Episode_2, jobject episode)
START(com_galravex_flow_client_core_Client_2Lcom_galravex_flow_client_flowsongs_Track_2Lcom_galravex_flow_client_activity_TrackActivitySource_2,
        jobject track, jobject source)

/* extdep: Logger writes to stderr from the minimum level up; FlowCache and NVS keep nothing */
static jint minimumLevel = -2147483647 - 1;

static jint levelValue(JNIEnv *e, jobject level) {
    return (*e)->CallIntMethod(e, level, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, level), "intValue", "()I"));
}

JNIEXPORT void JNICALL Java_com_galravex_flow_client_extdep_log_Logger_setMinimumLevel(JNIEnv *e, jclass c,
        jobject level) {
    if (level) minimumLevel = levelValue(e, level);
}

JNIEXPORT void JNICALL Java_com_galravex_flow_client_extdep_log_Logger_log(JNIEnv *e, jclass c, jobject level,
        jstring message) {
    if (!level || !message || levelValue(e, level) < minimumLevel) return;
    const char *text = (*e)->GetStringUTFChars(e, message, NULL);
    fprintf(stderr, "flow: %s\n", text);
    (*e)->ReleaseStringUTFChars(e, message, text);
}

JNIEXPORT void JNICALL Java_com_galravex_flow_client_extdep_cache_FlowCache_clear(JNIEnv *e, jclass c) {}
JNIEXPORT jint JNICALL Java_com_galravex_flow_client_extdep_cache_FlowCache_getCurrentMemoryUsage(JNIEnv *e,
        jclass c) { return 0; }
JNIEXPORT void JNICALL Java_com_galravex_flow_client_extdep_cache_FlowCache_setMaxMemoryUsage(JNIEnv *e, jclass c,
        jint max) {}

JNIEXPORT void JNICALL Java_com_galravex_flow_client_extdep_nvs_NVS_setStorageFile(JNIEnv *e, jclass c,
        jstring file) {}
