/* Stand-in engine (see engine.h): MeterInfo and TaskLogInfo. */
#include "engine.h"

#define FN(name) JNICALL Java_com_norrivia_function_1ctrl__1FunctionControllerJNI_##name


#define STRING_FIELD(Type, Struct, field) \
    JNIEXPORT void FN(Type##_1##field##_1set)(JNIEnv *env, jclass c, jlong p, jobject self, jstring v) { \
        set_string(env, &PTR(Struct, p)->field, v); } \
    JNIEXPORT jstring FN(Type##_1##field##_1get)(JNIEnv *env, jclass c, jlong p, jobject self) { \
        return get_string(env, PTR(Struct, p)->field); }

#define VALUE_FIELD(Type, Struct, field, jtype) \
    JNIEXPORT void FN(Type##_1##field##_1set)(JNIEnv *env, jclass c, jlong p, jobject self, jtype v) { \
        PTR(Struct, p)->field = v; } \
    JNIEXPORT jtype FN(Type##_1##field##_1get)(JNIEnv *env, jclass c, jlong p, jobject self) { \
        return PTR(Struct, p)->field; }

JNIEXPORT jlong FN(new_1MeterInfo)(JNIEnv *env, jclass c) {
    return JPTR(calloc(1, sizeof(MeterInfoData)));
}

void meter_info_clear(MeterInfoData *m) {
    free(m->serialNumber);
    free(m->deviceID);
    free(m->productType);
    memset(m, 0, sizeof *m);
}

JNIEXPORT void FN(delete_1MeterInfo)(JNIEnv *env, jclass c, jlong p) {
    if (p) {
        meter_info_clear(PTR(MeterInfoData, p));
        free(PTR(MeterInfoData, p));
    }
}

STRING_FIELD(MeterInfo, MeterInfoData, serialNumber)
STRING_FIELD(MeterInfo, MeterInfoData, productType)

JNIEXPORT jstring FN(MeterInfo_1deviceID_1get)(JNIEnv *env, jclass c, jlong p, jobject self) {
    return get_string(env, PTR(MeterInfoData, p)->deviceID);
}

JNIEXPORT jlong FN(new_1TaskLogInfo)(JNIEnv *env, jclass c) {
    return JPTR(calloc(1, sizeof(TaskLogInfoData)));
}

void task_log_info_clear(TaskLogInfoData *t) {
    free(t->statusStr);
    free(t->name);
    free(t->message);
    free(t->productType);
    free(t->completionReport);
    memset(t, 0, sizeof *t);
}

JNIEXPORT void FN(delete_1TaskLogInfo)(JNIEnv *env, jclass c, jlong p) {
    if (p) {
        task_log_info_clear(PTR(TaskLogInfoData, p));
        free(PTR(TaskLogInfoData, p));
    }
}

VALUE_FIELD(TaskLogInfo, TaskLogInfoData, startTime, jlong)
VALUE_FIELD(TaskLogInfo, TaskLogInfoData, status, jint)
VALUE_FIELD(TaskLogInfo, TaskLogInfoData, lanId, jint)
STRING_FIELD(TaskLogInfo, TaskLogInfoData, statusStr)
STRING_FIELD(TaskLogInfo, TaskLogInfoData, name)
STRING_FIELD(TaskLogInfo, TaskLogInfoData, message)
STRING_FIELD(TaskLogInfo, TaskLogInfoData, productType)

JNIEXPORT jstring FN(TaskLogInfo_1completionReport_1get)(JNIEnv *env, jclass c, jlong p, jobject self) {
    return get_string(env, PTR(TaskLogInfoData, p)->completionReport);
}
