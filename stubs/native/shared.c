/*
 * Stand-in engine (see engine.h): the Shared module. The storage interfaces are directors whose
 * methods the Java subclasses implement; the engine calls them back through the methods that
 * swig_module_init caches.
 */
#include "engine.h"

#define FN(name) JNICALL Java_com_norrivia_meterpad_Shared__1SharedJNI_##name

jclass sharedJNI = NULL;
jmethodID upcallGetFunctionStorage, upcallListFunctions, upcallListFunctionTasks;
static char *tasksMDLPath = NULL;

JNIEXPORT void FN(swig_1module_1init)(JNIEnv *env, jclass cls) {
    sharedJNI = (*env)->NewGlobalRef(env, cls);
    upcallGetFunctionStorage = (*env)->GetStaticMethodID(env, cls, "SwigDirector_IStorageProvider_GetFunctionStorage",
            "(Lcom/norrivia/meterpad/Shared/IStorageProvider;)J");
    upcallListFunctions = (*env)->GetStaticMethodID(env, cls, "SwigDirector_IFunctionStorage_ListFunctions__SWIG_0",
            "(Lcom/norrivia/meterpad/Shared/IFunctionStorage;JZ)V");
    upcallListFunctionTasks = (*env)->GetStaticMethodID(env, cls, "SwigDirector_IFunctionStorage_ListFunctionTasks",
            "(Lcom/norrivia/meterpad/Shared/IFunctionStorage;JLjava/lang/String;)V");
}

JNIEXPORT void FN(SystemSettings_1SetTasksMDLPath)(JNIEnv *env, jclass c, jstring path) {
    set_string(env, &tasksMDLPath, path);
}

/* The directors: one struct for every storage interface. */
static jlong director_new(void) {
    return JPTR(calloc(1, sizeof(Director)));
}

static void director_connect(JNIEnv *env, jobject obj, jlong p, jboolean weak) {
    Director *d = PTR(Director, p);
    d->weak = weak;
    d->self = weak ? (*env)->NewWeakGlobalRef(env, obj) : (*env)->NewGlobalRef(env, obj);
}

static void director_delete(JNIEnv *env, jlong p) {
    Director *d = PTR(Director, p);
    if (!d)
        return;
    if (d->self && d->weak)
        (*env)->DeleteWeakGlobalRef(env, d->self);
    else if (d->self)
        (*env)->DeleteGlobalRef(env, d->self);
    free(d->name);
    free(d);
}

#define DIRECTOR(Type, newName) \
    JNIEXPORT jlong FN(newName)(JNIEnv *env, jclass c) { return director_new(); } \
    JNIEXPORT void FN(Type##_1director_1connect)(JNIEnv *env, jclass c, jobject obj, jlong p, jboolean own, jboolean weak) { \
        director_connect(env, obj, p, weak); } \
    JNIEXPORT void FN(delete_1##Type)(JNIEnv *env, jclass c, jlong p) { director_delete(env, p); }

DIRECTOR(IFunctionStorage, new_1IFunctionStorage)
DIRECTOR(IPasswordStorage, new_1IPasswordStorage)
DIRECTOR(IProgramStorage, new_1IProgramStorage)
DIRECTOR(ISysPrefs, new_1ISysPrefs_1_1SWIG_11)

JNIEXPORT jlong FN(new_1IStorageProvider)(JNIEnv *env, jclass c, jstring name) {
    jlong p = director_new();
    PTR(Director, p)->name = dup_jstring(env, name);
    return p;
}

JNIEXPORT void FN(IStorageProvider_1director_1connect)(JNIEnv *env, jclass c, jobject obj, jlong p, jboolean own, jboolean weak) {
    director_connect(env, obj, p, weak);
}

JNIEXPORT void FN(delete_1IStorageProvider)(JNIEnv *env, jclass c, jlong p) {
    director_delete(env, p);
}

JNIEXPORT jstring FN(IStorageProvider_1GetName)(JNIEnv *env, jclass c, jlong p, jobject self) {
    return get_string(env, PTR(Director, p)->name);
}

/* NameIDList */
void name_id_list_clear(NameIDListData *list) {
    for (int i = 0; i < list->count; i++) {
        free(list->items[i]->id);
        free(list->items[i]->name);
        free(list->items[i]);
    }
    free(list->items);
    list->items = NULL;
    list->count = 0;
}

void name_id_list_add(NameIDListData *list, char *id, char *name) {
    NameIDItemData *item = calloc(1, sizeof *item);
    item->id = id;
    item->name = name;
    list->items = realloc(list->items, sizeof(NameIDItemData *) * (list->count + 1));
    list->items[list->count++] = item;
}

JNIEXPORT jlong FN(new_1NameIDList)(JNIEnv *env, jclass c) {
    return JPTR(calloc(1, sizeof(NameIDListData)));
}

JNIEXPORT void FN(delete_1NameIDList)(JNIEnv *env, jclass c, jlong p) {
    if (p) {
        name_id_list_clear(PTR(NameIDListData, p));
        free(PTR(NameIDListData, p));
    }
}

JNIEXPORT void FN(NameIDList_1Clear)(JNIEnv *env, jclass c, jlong p, jobject self) {
    name_id_list_clear(PTR(NameIDListData, p));
}

JNIEXPORT void FN(NameIDList_1Add_1_1SWIG_10)(JNIEnv *env, jclass c, jlong p, jobject self, jstring id, jstring name) {
    name_id_list_add(PTR(NameIDListData, p), dup_jstring(env, id), dup_jstring(env, name));
}

JNIEXPORT jlong FN(NameIDList_1GetCount)(JNIEnv *env, jclass c, jlong p, jobject self) {
    return PTR(NameIDListData, p)->count;
}

JNIEXPORT jlong FN(NameIDList_1GetItem)(JNIEnv *env, jclass c, jlong p, jobject self, jlong index) {
    NameIDListData *list = PTR(NameIDListData, p);
    return index >= 0 && index < list->count ? JPTR(list->items[index]) : 0;
}

JNIEXPORT jstring FN(NameIDItem_1ID_1get)(JNIEnv *env, jclass c, jlong p, jobject self) {
    return get_string(env, PTR(NameIDItemData, p)->id);
}

JNIEXPORT jstring FN(NameIDItem_1Name_1get)(JNIEnv *env, jclass c, jlong p, jobject self) {
    return get_string(env, PTR(NameIDItemData, p)->name);
}
