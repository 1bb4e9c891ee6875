/* JNI side of com.fenvarel.live.videocall.utils.Constants: the backend addresses come from the
 * environment settings BASE_APP_URL and SOCKET_URL, with local defaults. */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name, const char *fallback) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value != NULL && value[0] != '\0' ? value : fallback);
}

JNIEXPORT jstring JNICALL
Java_com_fenvarel_live_videocall_utils_Constants_getSocketUrl(JNIEnv *env, jclass cls) {
    return setting(env, "SOCKET_URL", "ws://localhost:8080/");
}

JNIEXPORT jstring JNICALL
Java_com_fenvarel_live_videocall_utils_Constants_baseAppUrl(JNIEnv *env, jclass cls) {
    return setting(env, "BASE_APP_URL", "http://localhost:8080/");
}
