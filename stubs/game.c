/*
 * Stand-in for the native game engine (libgame): the JNI methods that BFSEngine declares. They
 * do nothing, which lets the Java side run without the game.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_eltanix_android_engine_app_BFSEngine_nativeOnAsyncCallbackEvent(JNIEnv *env, jobject self, jstring ident, jstring res0, jstring res1) {
}

JNIEXPORT void JNICALL Java_com_eltanix_android_engine_app_BFSEngine_nativeOnSurfaceCreated(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_eltanix_android_engine_app_BFSEngine_nativeOnSurfaceChanged(JNIEnv *env, jobject self, jint width, jint height) {
}

JNIEXPORT void JNICALL Java_com_eltanix_android_engine_app_BFSEngine_nativeOnDrawFrame(JNIEnv *env, jobject self) {
}
