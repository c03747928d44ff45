/*
 * A stand-in for libamber_security, the native library of com.renrafen.lib.security.NET, which can't
 * be had here. It binds NET's three native methods with a plain protocol encoding of its own:
 * - the key of a call is made from its method (V1, V2) and its app id;
 * - encrypt V1: the UTF-8 bytes XOR a keystream of the key (xorshift64), written as hex;
 * - encrypt V2: the same, with an 8-byte keyed hash of the plain bytes appended before the XOR, so
 *   decrypt V2 answers null for text that was altered or encrypted for another app id;
 * - getSign: the keyed hash (FNV-1a 64) of the parameters, answered as the request parameter
 *   {"sign", hex}.
 * decrypt answers null for text that is not hex. abTest is not used: decrypt takes none, so it can't
 * change the encoding.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static uint64_t key(jint method, jint appId) {
    /* both factors are odd, so every method and app id gives its own key, never 0 */
    return (0x9E3779B97F4A7C15ULL ^ ((uint64_t) (uint32_t) method << 32)) * (2 * (uint64_t) (uint32_t) appId + 1);
}

static uint64_t hash(uint64_t h, const unsigned char *bytes, size_t n) {
    for (size_t i = 0; i < n; i++) {
        h = (h ^ bytes[i]) * 0x100000001B3ULL;
    }
    return h;
}

static void xor_stream(uint64_t state, unsigned char *bytes, size_t n) {
    for (size_t i = 0; i < n; i++) {
        state ^= state << 13;
        state ^= state >> 7;
        state ^= state << 17;
        bytes[i] ^= (unsigned char) state;
    }
}

/* The UTF-8 bytes of s in a new buffer with room for 8 more; *n gets their count. */
static unsigned char *utf8(JNIEnv *env, jstring s, size_t *n) {
    jmethodID getBytes = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, s), "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray array = (*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    *n = (size_t) (*env)->GetArrayLength(env, array);
    unsigned char *bytes = malloc(*n + 8);
    (*env)->GetByteArrayRegion(env, array, 0, (jsize) *n, (jbyte *) bytes);
    return bytes;
}

static jstring hex(JNIEnv *env, const unsigned char *bytes, size_t n) {
    char *text = malloc(2 * n + 1);
    for (size_t i = 0; i < n; i++) {
        text[2 * i] = "0123456789abcdef"[bytes[i] >> 4];
        text[2 * i + 1] = "0123456789abcdef"[bytes[i] & 15];
    }
    text[2 * n] = 0;
    jstring s = (*env)->NewStringUTF(env, text);
    free(text);
    return s;
}

static int nibble(char c) {
    return c >= '0' && c <= '9' ? c - '0' : c >= 'a' && c <= 'f' ? c - 'a' + 10 : -1;
}

JNIEXPORT jstring JNICALL Java_com_renrafen_lib_security_NET_encrypt(JNIEnv *env, jclass cls, jstring s, jint method,
                                                                      jint appId, jbyteArray abTest) {
    if (s == NULL) {
        return NULL;
    }
    size_t n;
    unsigned char *bytes = utf8(env, s, &n);
    if (method == 2) {
        uint64_t tag = hash(key(method, appId), bytes, n);
        for (int i = 0; i < 8; i++) {
            bytes[n++] = (unsigned char) (tag >> (8 * i));
        }
    }
    xor_stream(key(method, appId), bytes, n);
    jstring result = hex(env, bytes, n);
    free(bytes);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_renrafen_lib_security_NET_decrypt(JNIEnv *env, jclass cls, jstring s, jint method,
                                                                      jint appId) {
    if (s == NULL) {
        return NULL;
    }
    const char *text = (*env)->GetStringUTFChars(env, s, NULL);
    size_t n = strlen(text) / 2;
    unsigned char *bytes = malloc(n + 1);
    int ok = strlen(text) % 2 == 0;
    for (size_t i = 0; ok && i < n; i++) {
        int high = nibble(text[2 * i]), low = nibble(text[2 * i + 1]);
        ok = high >= 0 && low >= 0;
        bytes[i] = (unsigned char) (high << 4 | (low & 15));
    }
    (*env)->ReleaseStringUTFChars(env, s, text);
    xor_stream(key(method, appId), bytes, n);
    if (ok && method == 2) {
        ok = n >= 8;
        n = ok ? n - 8 : 0;
        uint64_t tag = hash(key(method, appId), bytes, n);
        for (int i = 0; ok && i < 8; i++) {
            ok = bytes[n + i] == (unsigned char) (tag >> (8 * i));
        }
    }
    jstring result = NULL;
    if (ok) {
        jbyteArray array = (*env)->NewByteArray(env, (jsize) n);
        (*env)->SetByteArrayRegion(env, array, 0, (jsize) n, (const jbyte *) bytes);
        jclass string = (*env)->FindClass(env, "java/lang/String");
        jmethodID init = (*env)->GetMethodID(env, string, "<init>", "([BLjava/lang/String;)V");
        result = (*env)->NewObject(env, string, init, array, (*env)->NewStringUTF(env, "UTF-8"));
    }
    free(bytes);
    return result;
}

JNIEXPORT jobjectArray JNICALL Java_com_renrafen_lib_security_NET_getSign(JNIEnv *env, jclass cls, jobjectArray params,
                                                                          jint method, jint appId) {
    uint64_t h = key(method, appId);
    jsize count = params == NULL ? 0 : (*env)->GetArrayLength(env, params);
    for (jsize i = 0; i < count; i++) {
        jstring param = (*env)->GetObjectArrayElement(env, params, i);
        size_t n = 0;
        unsigned char *bytes = param == NULL ? calloc(1, 8) : utf8(env, param, &n);
        /* each parameter ends with a 0 byte, so "ab","c" and "a","bc" sign differently */
        bytes[n++] = 0;
        h = hash(h, bytes, n);
        free(bytes);
    }
    unsigned char sign[8];
    for (int i = 0; i < 8; i++) {
        sign[i] = (unsigned char) (h >> (8 * i));
    }
    jobjectArray result = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/String"), NULL);
    (*env)->SetObjectArrayElement(env, result, 0, (*env)->NewStringUTF(env, "sign"));
    (*env)->SetObjectArrayElement(env, result, 1, hex(env, sign, 8));
    return result;
}
