/* Stand-in for the native library libapp_services.so, which cannot be had: the JNI exports of the
 * app's 28 native methods. Each working one only forwards, with its object and arguments, to a
 * static method of com.dorrarex.components.ucp.NativeBridge (stubs/java), which does the work; the
 * logger, class-init and library-init natives do nothing. No native threads. */
#include <jni.h>

#define UCP(name) Java_com_dorrarex_components_ucp_##name
#define STR "Ljava/lang/String;"

/* FindClass from a native method uses that method's class loader, so the bridge comes from the
 * same loader as the app's classes. On failure a Java exception is left pending. */
static jmethodID bridge(JNIEnv *env, jclass *cls, const char *name, const char *sig) {
    *cls = (*env)->FindClass(env, "com/dorrarex/components/ucp/NativeBridge");
    return *cls == NULL ? NULL : (*env)->GetStaticMethodID(env, *cls, name, sig);
}

#define FORWARD(name, sig, ...) \
    jclass cls; \
    jmethodID method = bridge(env, &cls, name, sig); \
    if (method != NULL) \
        (*env)->CallStaticVoidMethod(env, cls, method, __VA_ARGS__)

/* com.evvania.ksn.locator.ServiceLocator */
JNIEXPORT jint JNICALL Java_com_evvania_ksn_locator_ServiceLocator_init(JNIEnv *env, jclass c, jobject settings) {
    jclass cls;
    jmethodID method = bridge(env, &cls, "locatorInit", "(Lcom/evvania/ksn/locator/SystemSettings;)I");
    return method == NULL ? 0 : (*env)->CallStaticIntMethod(env, cls, method, settings);
}

JNIEXPORT void JNICALL Java_com_evvania_ksn_locator_ServiceLocator_release(JNIEnv *env, jclass c, jint handle) {
    FORWARD("locatorRelease", "(I)V", handle);
}

/* com.evvania.kmsshared.Utils and com.norsavia.shared.SdkUtils: nothing to set up */
JNIEXPORT jstring JNICALL Java_com_evvania_kmsshared_Utils_initNative(JNIEnv *env, jclass c) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_evvania_kmsshared_Utils_freeNative(JNIEnv *env, jclass c) { return NULL; }
JNIEXPORT void JNICALL Java_com_norsavia_shared_SdkUtils_initFileLogger(JNIEnv *env, jclass c, jstring path) {}
JNIEXPORT void JNICALL Java_com_norsavia_shared_SdkUtils_initConsoleLogger(JNIEnv *env, jclass c) {}
JNIEXPORT void JNICALL Java_com_norsavia_shared_SdkUtils_initAndroidLogger(JNIEnv *env, jclass c) {}
JNIEXPORT void JNICALL Java_com_norsavia_shared_SdkUtils_initDebugTraceJni(JNIEnv *env, jclass c) {}

/* Client init(handle) and class init, com.dorrarex.components.ucp.* */
JNIEXPORT void JNICALL UCP(UcpCommandClient_init)(JNIEnv *env, jobject self, jint handle) {
    FORWARD("clientInit", "(Ljava/lang/Object;I)V", self, handle);
}
JNIEXPORT void JNICALL UCP(UcpConnectClient_init)(JNIEnv *env, jobject self, jint handle) {
    FORWARD("clientInit", "(Ljava/lang/Object;I)V", self, handle);
}
JNIEXPORT void JNICALL UCP(UcpMobileClient_init)(JNIEnv *env, jobject self, jint handle) {
    FORWARD("clientInit", "(Ljava/lang/Object;I)V", self, handle);
}
JNIEXPORT void JNICALL UCP(UcpGeneralClient_init)(JNIEnv *env, jobject self, jint handle) {
    FORWARD("clientInit", "(Ljava/lang/Object;I)V", self, handle);
}
JNIEXPORT void JNICALL UCP(UcpCommandClient_nativeClassInit)(JNIEnv *env, jclass c) {}
JNIEXPORT void JNICALL UCP(UcpConnectClient_nativeClassInit)(JNIEnv *env, jclass c) {}
JNIEXPORT void JNICALL UCP(UcpMobileClient_nativeClassInit)(JNIEnv *env, jclass c) {}
JNIEXPORT void JNICALL UCP(UcpGeneralClient_nativeClassInit)(JNIEnv *env, jclass c) {}
JNIEXPORT void JNICALL UCP(UcpLog_init)(JNIEnv *env, jclass c) {}

/* UcpCommandClient */
JNIEXPORT void JNICALL UCP(UcpCommandClient_forceUpdateCommands)(JNIEnv *env, jobject self) {
    FORWARD("forceUpdateCommands", "(Ljava/lang/Object;)V", self);
}
JNIEXPORT void JNICALL UCP(UcpCommandClient_reportGpsCommandResult)(JNIEnv *env, jobject self, jstring id, jobject position) {
    FORWARD("reportGpsCommandResult", "(Ljava/lang/Object;" STR "Lcom/dorrarex/components/ucp/PositionInfo;)V", self, id, position);
}
JNIEXPORT void JNICALL UCP(UcpCommandClient_reportCommandError)(JNIEnv *env, jobject self, jstring id, jint error, jstring message) {
    FORWARD("reportCommandError", "(Ljava/lang/Object;" STR "I" STR ")V", self, id, error, message);
}
JNIEXPORT void JNICALL UCP(UcpCommandClient_reportCommandSucced)(JNIEnv *env, jobject self, jstring id) {
    FORWARD("reportCommandSucced", "(Ljava/lang/Object;" STR ")V", self, id);
}

/* UcpConnectClient */
JNIEXPORT void JNICALL UCP(UcpConnectClient_requestAccountStatusUpdate)(JNIEnv *env, jobject self) {
    FORWARD("requestAccountStatusUpdate", "(Ljava/lang/Object;)V", self);
}
JNIEXPORT void JNICALL UCP(UcpConnectClient_createNewAccount)(JNIEnv *env, jobject self, jstring login, jstring password, jboolean news) {
    FORWARD("createNewAccount", "(Ljava/lang/Object;" STR STR "Z)V", self, login, password, news);
}
JNIEXPORT void JNICALL UCP(UcpConnectClient_registerAccount)(JNIEnv *env, jobject self, jstring login, jstring password) {
    FORWARD("registerAccount", "(Ljava/lang/Object;" STR STR ")V", self, login, password);
}

/* UcpMobileClient; push registration is not used by the portal */
JNIEXPORT void JNICALL UCP(UcpMobileClient_sendKmsStatus)(JNIEnv *env, jobject self, jobject status) {
    FORWARD("sendKmsStatus", "(Ljava/lang/Object;Lcom/dorrarex/components/ucp/MobileStatus;)V", self, status);
}
JNIEXPORT void JNICALL UCP(UcpMobileClient_connect)(JNIEnv *env, jobject self) {
    FORWARD("connect", "(Ljava/lang/Object;)V", self);
}
JNIEXPORT void JNICALL UCP(UcpMobileClient_sendRestoreCode)(JNIEnv *env, jobject self, jstring code) {
    FORWARD("sendRestoreCode", "(Ljava/lang/Object;" STR ")V", self, code);
}
JNIEXPORT void JNICALL UCP(UcpMobileClient_reportPushServiceRegistration)(JNIEnv *env, jobject self, jboolean registered, jstring id) {}
