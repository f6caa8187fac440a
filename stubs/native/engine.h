/*
 * Stand-in for the metering engine behind the app's JNI wrapper classes (MToolsJNI,
 * _UserSecurityJNI, _FunctionControllerJNI, _SharedJNI, _GUIAdapterJNI). The real engine is not
 * in the project and no registry serves it; this one has only the entry points the Java code
 * reaches. Pointers handed to Java are addresses of the structs below.
 */
#ifndef ENGINE_H
#define ENGINE_H

#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define PTR(type, p) ((type *) (intptr_t) (p))
#define JPTR(p) ((jlong) (intptr_t) (p))

/* MException's native side: its message. */
typedef struct { char *message; } MExceptionData;

/* Throws a com.norrivia.MTools.MException carrying the message. */
void throw_mexception(JNIEnv *env, const char *message);
/* A malloc'd copy of a Java string ("" for null). */
char *dup_jstring(JNIEnv *env, jstring s);
/* Replaces *field with a copy of s. */
void set_string(JNIEnv *env, char **field, jstring s);
/* A Java string of field, "" for null. */
jstring get_string(JNIEnv *env, const char *field);
/* SHA-256 of data through java.security.MessageDigest; 0 on success. */
int sha256(JNIEnv *env, const unsigned char *data, size_t length, unsigned char out[32]);
/* Hex text to bytes; -1 on bad hex, else the byte count. */
int hex_to_bytes(const char *hex, unsigned char *out, size_t capacity);

/* A storage interface implemented in Java: the director's Java object. */
typedef struct { jobject self; jboolean weak; char *name; } Director;
/* What swig_module_init caches for the engine's upcalls. */
extern jclass sharedJNI;
extern jmethodID upcallGetFunctionStorage, upcallListFunctions, upcallListFunctionTasks;

/* NameIDList: items of id and name. */
typedef struct { char *id, *name; } NameIDItemData;
typedef struct { int count; NameIDItemData **items; } NameIDListData;
void name_id_list_clear(NameIDListData *list);
/* Appends an item; the list takes the malloc'd id and name. */
void name_id_list_add(NameIDListData *list, char *id, char *name);

/* MeterInfo and TaskLogInfo (funcctrl.c). */
typedef struct { char *serialNumber, *deviceID, *productType; } MeterInfoData;
typedef struct {
    jlong startTime;
    jint status, lanId;
    char *statusStr, *name, *message, *productType, *completionReport;
} TaskLogInfoData;
void meter_info_clear(MeterInfoData *m);
void task_log_info_clear(TaskLogInfoData *t);

#endif
