/*
 * Stand-in for the app's native key library `_key_store` (lib_key_store.so), which this project does
 * not hold. The real library's keys stay hidden: this one holds none. Each getter of
 * com.garnonia.dsd.utils.AesKeyStore returns the value of the environment variable DSD_AES_KEY
 * (32 hex digits, set by the pom for tests and the launcher), or null when it is unset.
 */
#include <jni.h>
#include <stdlib.h>

static jstring key(JNIEnv *env) {
    const char *value = getenv("DSD_AES_KEY");
    return value == NULL ? NULL : (*env)->NewStringUTF(env, value);
}

JNIEXPORT jstring JNICALL Java_com_garnonia_dsd_utils_AesKeyStore_getDevKey(JNIEnv *env, jclass clazz) {
    (void) clazz;
    return key(env);
}

JNIEXPORT jstring JNICALL Java_com_garnonia_dsd_utils_AesKeyStore_getStgKey(JNIEnv *env, jclass clazz) {
    (void) clazz;
    return key(env);
}

JNIEXPORT jstring JNICALL Java_com_garnonia_dsd_utils_AesKeyStore_getPrdKey(JNIEnv *env, jclass clazz) {
    (void) clazz;
    return key(env);
}
