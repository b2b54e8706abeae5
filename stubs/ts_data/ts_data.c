// Stand-in for the native library ts_data (stubs/, see README): gives TravelSafely the safety server's address
// from the host's settings (system properties travelsafely.live_api and travelsafely.dev_api).
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
}

JNIEXPORT jstring JNICALL Java_com_calvebex_travelsafely_lib_utils_TravelSafely_getLiveApi(JNIEnv *env, jobject self) {
    return property(env, "travelsafely.live_api");
}

JNIEXPORT jstring JNICALL Java_com_calvebex_travelsafely_lib_utils_TravelSafely_getDevApi(JNIEnv *env, jobject self) {
    return property(env, "travelsafely.dev_api");
}
