/*
 * Stand-in for the SmartLink_share native library, a device maker's SDK that sends the Wi-Fi
 * details to a purifier. The purifier is a device and is not rebuilt: smartLink_start answers as
 * a purifier that has joined the network, by calling back the Java method named in smartLink_open
 * (SmartConfig.linkSuccess) with a device payload that SmartConfig.parseDevice reads. An empty SSID
 * is refused with -1. Built by the pom with gcc into target/native/libSmartLink_share.so.
 */
#include <jni.h>
#include <string.h>

static char callback_name[128];
static jlong user_data;

JNIEXPORT jint JNICALL Java_com_ixralin_SmartConfig_smartLink_1open(JNIEnv *env, jobject thiz,
		jstring tokenStr, jlong userData) {
	const char *name = (*env)->GetStringUTFChars(env, tokenStr, NULL);
	strncpy(callback_name, name, sizeof(callback_name) - 1);
	(*env)->ReleaseStringUTFChars(env, tokenStr, name);
	user_data = userData;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_ixralin_SmartConfig_smartLink_1close(JNIEnv *env, jobject thiz) {
	callback_name[0] = '\0';
	return 0;
}

JNIEXPORT jint JNICALL Java_com_ixralin_SmartConfig_smartLink_1start(JNIEnv *env, jobject thiz,
		jstring ssid, jstring passwd, jstring authStr, jint timeout) {
	if (ssid == NULL || (*env)->GetStringUTFLength(env, ssid) == 0 || callback_name[0] == '\0') {
		return -1;
	}
	jclass cls = (*env)->GetObjectClass(env, thiz);
	jmethodID callback = (*env)->GetMethodID(env, cls, callback_name, "(Ljava/lang/String;[BIJ)I");
	if (callback == NULL) {
		return -2;
	}
	const char *payload = "<smartlink><body><device sn=\"stand-in\"/></body></smartlink>";
	jsize length = (jsize) strlen(payload);
	jbyteArray data = (*env)->NewByteArray(env, length);
	(*env)->SetByteArrayRegion(env, data, 0, length, (const jbyte *) payload);
	jstring remoteIP = (*env)->NewStringUTF(env, "127.0.0.1");
	(*env)->CallIntMethod(env, thiz, callback, remoteIP, data, length, user_data);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_ixralin_SmartConfig_smartLink_1stop(JNIEnv *env, jobject thiz) {
	return 0;
}
