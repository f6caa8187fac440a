/* Stand-in engine (see engine.h): MTools, MException, hex helpers, MDictionary and MVariant. */
#include "engine.h"
#include <ctype.h>
#include <stdio.h>

#define FN(name) JNICALL Java_com_norrivia_MTools_MToolsJNI_##name

void throw_mexception(JNIEnv *env, const char *message) {
    jclass cls = (*env)->FindClass(env, "com/norrivia/MTools/MException");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(JZ)V");
    MExceptionData *data = calloc(1, sizeof *data);
    data->message = strdup(message ? message : "");
    jobject ex = (*env)->NewObject(env, cls, ctor, JPTR(data), JNI_TRUE);
    (*env)->Throw(env, (jthrowable) ex);
}

char *dup_jstring(JNIEnv *env, jstring s) {
    if (s == NULL)
        return strdup("");
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

void set_string(JNIEnv *env, char **field, jstring s) {
    free(*field);
    *field = dup_jstring(env, s);
}

jstring get_string(JNIEnv *env, const char *field) {
    return (*env)->NewStringUTF(env, field ? field : "");
}

int sha256(JNIEnv *env, const unsigned char *data, size_t length, unsigned char out[32]) {
    jclass cls = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, cls, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jmethodID digest = (*env)->GetMethodID(env, cls, "digest", "([B)[B");
    jobject md = (*env)->CallStaticObjectMethod(env, cls, getInstance, (*env)->NewStringUTF(env, "SHA-256"));
    if ((*env)->ExceptionCheck(env))
        return -1;
    jbyteArray input = (*env)->NewByteArray(env, (jsize) length);
    (*env)->SetByteArrayRegion(env, input, 0, (jsize) length, (const jbyte *) data);
    jbyteArray result = (*env)->CallObjectMethod(env, md, digest, input);
    if ((*env)->ExceptionCheck(env))
        return -1;
    (*env)->GetByteArrayRegion(env, result, 0, 32, (jbyte *) out);
    return 0;
}

int hex_to_bytes(const char *hex, unsigned char *out, size_t capacity) {
    size_t n = strlen(hex);
    if (n % 2 != 0 || n / 2 > capacity)
        return -1;
    for (size_t i = 0; i < n; i += 2) {
        if (!isxdigit((unsigned char) hex[i]) || !isxdigit((unsigned char) hex[i + 1]))
            return -1;
        char pair[3] = {hex[i], hex[i + 1], 0};
        out[i / 2] = (unsigned char) strtol(pair, NULL, 16);
    }
    return (int) (n / 2);
}

JNIEXPORT jlong FN(new_1MException)(JNIEnv *env, jclass c) {
    MExceptionData *data = calloc(1, sizeof *data);
    data->message = strdup("");
    return JPTR(data);
}

JNIEXPORT jstring FN(MException_1AsString)(JNIEnv *env, jclass c, jlong p, jobject self) {
    return get_string(env, p ? PTR(MExceptionData, p)->message : "");
}

JNIEXPORT void FN(delete_1MException)(JNIEnv *env, jclass c, jlong p) {
    if (p) {
        free(PTR(MExceptionData, p)->message);
        free(PTR(MExceptionData, p));
    }
}

JNIEXPORT jstring FN(GetVersionAsString)(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "1.0 (engine stand-in)");
}

/* The probes are the app's own serial ports: GenericSerialPort lists them. */
JNIEXPORT jobjectArray FN(GetAvailablePortNames)(JNIEnv *env, jclass c) {
    jclass cls = (*env)->FindClass(env, "com/norrivia/MTools/android/GenericSerialPort");
    jmethodID list = (*env)->GetStaticMethodID(env, cls, "getAvailablePortNames", "(Z)[Ljava/lang/String;");
    jobjectArray names = (*env)->CallStaticObjectMethod(env, cls, list, JNI_TRUE);
    jthrowable failure = (*env)->ExceptionOccurred(env);
    if (failure) {
        (*env)->ExceptionClear(env);
        jmethodID toString = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Object"), "toString", "()Ljava/lang/String;");
        char *text = dup_jstring(env, (*env)->CallObjectMethod(env, failure, toString));
        throw_mexception(env, text);
        free(text);
        return NULL;
    }
    return names;
}

JNIEXPORT jstring FN(BytesToHexString)(JNIEnv *env, jclass c, jbyteArray bytes) {
    jsize n = bytes ? (*env)->GetArrayLength(env, bytes) : 0;
    char *text = calloc((size_t) n * 3 + 1, 1);
    jbyte *b = n ? (*env)->GetByteArrayElements(env, bytes, NULL) : NULL;
    for (jsize i = 0; i < n; i++)
        sprintf(text + i * 3, i + 1 < n ? "%02X " : "%02X", (unsigned char) b[i]);
    if (b)
        (*env)->ReleaseByteArrayElements(env, bytes, b, JNI_ABORT);
    jstring result = (*env)->NewStringUTF(env, text);
    free(text);
    return result;
}

JNIEXPORT jbyteArray FN(HexStringToBytes)(JNIEnv *env, jclass c, jstring hex) {
    char *text = dup_jstring(env, hex);
    size_t capacity = strlen(text) / 2 + 1;
    unsigned char *out = malloc(capacity);
    int n = hex_to_bytes(text, out, capacity);
    jbyteArray result = NULL;
    if (n < 0) {
        throw_mexception(env, "Bad hex string");
    } else {
        result = (*env)->NewByteArray(env, n);
        (*env)->SetByteArrayRegion(env, result, 0, n, (jbyte *) out);
    }
    free(out);
    free(text);
    return result;
}

/* MVariant holds a string; MDictionary the pairs of "k=v;k=v". */
typedef struct { char *text; } Variant;
typedef struct { int count; char **keys; Variant *values; } Dictionary;

JNIEXPORT jlong FN(new_1MVariant_1_1SWIG_17)(JNIEnv *env, jclass c, jstring s) {
    Variant *v = calloc(1, sizeof *v);
    v->text = dup_jstring(env, s);
    return JPTR(v);
}

JNIEXPORT jstring FN(MVariant_1AsConstChars)(JNIEnv *env, jclass c, jlong p, jobject self) {
    return get_string(env, PTR(Variant, p)->text);
}

JNIEXPORT void FN(delete_1MVariant)(JNIEnv *env, jclass c, jlong p) {
    if (p) {
        free(PTR(Variant, p)->text);
        free(PTR(Variant, p));
    }
}

JNIEXPORT jlong FN(new_1MDictionary_1_1SWIG_11)(JNIEnv *env, jclass c, jstring s) {
    char *text = dup_jstring(env, s);
    Dictionary *d = calloc(1, sizeof *d);
    char *save = NULL;
    for (char *pair = strtok_r(text, ";", &save); pair; pair = strtok_r(NULL, ";", &save)) {
        char *eq = strchr(pair, '=');
        if (!eq) {
            throw_mexception(env, "Dictionary entry without '='");
            break;
        }
        *eq = 0;
        d->keys = realloc(d->keys, sizeof(char *) * (d->count + 1));
        d->values = realloc(d->values, sizeof(Variant) * (d->count + 1));
        d->keys[d->count] = strdup(pair);
        d->values[d->count].text = strdup(eq + 1);
        d->count++;
    }
    free(text);
    return JPTR(d);
}

static Variant *dictionary_find(Dictionary *d, Variant *key) {
    for (int i = 0; i < d->count; i++)
        if (strcmp(d->keys[i], key->text) == 0)
            return &d->values[i];
    return NULL;
}

JNIEXPORT jboolean FN(MDictionary_1IsKeyPresent)(JNIEnv *env, jclass c, jlong p, jobject self, jlong key, jobject keyObj) {
    return dictionary_find(PTR(Dictionary, p), PTR(Variant, key)) != NULL;
}

JNIEXPORT jlong FN(MDictionary_1Item)(JNIEnv *env, jclass c, jlong p, jobject self, jlong key, jobject keyObj) {
    Variant *v = dictionary_find(PTR(Dictionary, p), PTR(Variant, key));
    if (!v)
        throw_mexception(env, "Key not found");
    return JPTR(v);
}

JNIEXPORT void FN(delete_1MDictionary)(JNIEnv *env, jclass c, jlong p) {
    Dictionary *d = PTR(Dictionary, p);
    if (!d)
        return;
    for (int i = 0; i < d->count; i++) {
        free(d->keys[i]);
        free(d->values[i].text);
    }
    free(d->keys);
    free(d->values);
    free(d);
}
