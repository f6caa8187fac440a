/*
 * Stand-in engine (see engine.h): UserSecurity. The users row holds salt1, salt2,
 * hashedPW = hex(SHA-256(salt1 | password | salt2)) and keys = hex(dataKey XOR
 * SHA-256("key" | salt1 | password)). Authenticate checks the password against the hash and
 * unwraps the data key; DecryptData XORs a secret with the key stream
 * SHA-256(dataKey | level | block), blocks and level as 4 bytes big-endian.
 */
#include "engine.h"
#include <stdio.h>
#include <strings.h>

#define FN(name) JNICALL Java_com_norrivia_meterpad_UserMgmt__1UserSecurityJNI_##name

typedef struct {
    unsigned char *salt1, *salt2;
    size_t salt1Length, salt2Length;
    char *hashedPW;
    char *keys;
    int authenticated;
    unsigned char dataKey[32];
} Security;

static void security_clear(Security *s) {
    free(s->salt1);
    free(s->salt2);
    free(s->hashedPW);
    free(s->keys);
    memset(s, 0, sizeof *s);
}

static unsigned char *copy_bytes(JNIEnv *env, jbyteArray a, size_t *length) {
    *length = a ? (size_t) (*env)->GetArrayLength(env, a) : 0;
    unsigned char *out = malloc(*length + 1);
    if (*length)
        (*env)->GetByteArrayRegion(env, a, 0, (jsize) *length, (jbyte *) out);
    return out;
}

JNIEXPORT jlong FN(new_1UserSecurity)(JNIEnv *env, jclass c) {
    return JPTR(calloc(1, sizeof(Security)));
}

JNIEXPORT void FN(delete_1UserSecurity)(JNIEnv *env, jclass c, jlong p) {
    if (p) {
        security_clear(PTR(Security, p));
        free(PTR(Security, p));
    }
}

JNIEXPORT void FN(UserSecurity_1Clear)(JNIEnv *env, jclass c, jlong p, jobject self) {
    security_clear(PTR(Security, p));
}

JNIEXPORT void FN(UserSecurity_1LoadSecurityContext)(JNIEnv *env, jclass c, jlong p, jobject self,
        jbyteArray salt1, jbyteArray salt2, jbyteArray hashedPW, jstring keys) {
    Security *s = PTR(Security, p);
    security_clear(s);
    size_t length;
    s->salt1 = copy_bytes(env, salt1, &s->salt1Length);
    s->salt2 = copy_bytes(env, salt2, &s->salt2Length);
    s->hashedPW = (char *) copy_bytes(env, hashedPW, &length);
    s->hashedPW[length] = 0;
    s->keys = dup_jstring(env, keys);
}

JNIEXPORT void FN(UserSecurity_1Authenticate)(JNIEnv *env, jclass c, jlong p, jobject self, jbyteArray password) {
    Security *s = PTR(Security, p);
    s->authenticated = 0;
    if (!s->hashedPW || !s->salt1) {
        throw_mexception(env, "No security context loaded");
        return;
    }
    size_t pwLength;
    unsigned char *pw = copy_bytes(env, password, &pwLength);
    size_t n = s->salt1Length + pwLength + s->salt2Length + 3;
    unsigned char *buffer = malloc(n);
    unsigned char digest[32];
    char hex[65];

    memcpy(buffer, s->salt1, s->salt1Length);
    memcpy(buffer + s->salt1Length, pw, pwLength);
    memcpy(buffer + s->salt1Length + pwLength, s->salt2, s->salt2Length);
    if (sha256(env, buffer, s->salt1Length + pwLength + s->salt2Length, digest) != 0)
        goto done;
    for (int i = 0; i < 32; i++)
        sprintf(hex + i * 2, "%02x", digest[i]);
    if (strcasecmp(hex, s->hashedPW) != 0) {
        throw_mexception(env, "Wrong password");
        goto done;
    }
    /* the data key, wrapped with the password */
    unsigned char wrapped[32];
    if (hex_to_bytes(s->keys, wrapped, sizeof wrapped) == 32) {
        memcpy(buffer, "key", 3);
        memcpy(buffer + 3, s->salt1, s->salt1Length);
        memcpy(buffer + 3 + s->salt1Length, pw, pwLength);
        if (sha256(env, buffer, 3 + s->salt1Length + pwLength, digest) != 0)
            goto done;
        for (int i = 0; i < 32; i++)
            s->dataKey[i] = wrapped[i] ^ digest[i];
    }
    s->authenticated = 1;
done:
    free(buffer);
    free(pw);
}

JNIEXPORT jbyteArray FN(UserSecurity_1DecryptData)(JNIEnv *env, jclass c, jlong p, jobject self,
        jbyteArray cipher, jint level) {
    Security *s = PTR(Security, p);
    if (!s->authenticated) {
        throw_mexception(env, "Not authenticated");
        return NULL;
    }
    size_t length;
    unsigned char *data = copy_bytes(env, cipher, &length);
    unsigned char block[40], stream[32];
    memcpy(block, s->dataKey, 32);
    for (int i = 0; i < 4; i++)
        block[32 + i] = (unsigned char) ((unsigned) level >> (24 - 8 * i));
    for (size_t offset = 0; offset < length; offset += 32) {
        unsigned index = (unsigned) (offset / 32);
        for (int i = 0; i < 4; i++)
            block[36 + i] = (unsigned char) (index >> (24 - 8 * i));
        if (sha256(env, block, sizeof block, stream) != 0) {
            free(data);
            return NULL;
        }
        for (size_t i = 0; i < 32 && offset + i < length; i++)
            data[offset + i] ^= stream[i];
    }
    jbyteArray result = (*env)->NewByteArray(env, (jsize) length);
    (*env)->SetByteArrayRegion(env, result, 0, (jsize) length, (jbyte *) data);
    free(data);
    return result;
}
