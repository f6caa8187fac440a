/*
 * Stand-in engine (see engine.h): MEFunctionController, MEConnectionParameters, readings and the
 * GUIAdapter. Run asks the storage (the Java directors) for the selected group's functions and
 * their tasks, opens the probe named in the connection parameters through the app's own
 * GenericSerialPort, asks the meter who it is, sends each task as one text line
 * "TASK <name> <k=v;..>" and records the meter's one-line reply ("OK ..." or "ERR ...") in the
 * task log. A Read task whose reply carries a value ("k=v") also leaves it in a readings file.
 */
#include "engine.h"
#include <stdio.h>
#include <time.h>
#include <unistd.h>

#define FC(name) JNICALL Java_com_norrivia_function_1ctrl__1FunctionControllerJNI_##name
#define GA(name) JNICALL Java_com_norrivia_meterpad_GUIAdapter_JNI__1GUIAdapterJNI_##name

enum { RUN_SUCCEEDED = 0, RUN_FAILED = 1, RUN_NOT_RUN = 2, TASK_SUCCESS = 1, TASK_FAILURE = 2 };

typedef struct { char *id, *value; int hidden; } Field;
typedef struct Controller Controller;
typedef struct { Controller *owner; Field *fields; int count; } Adapter;
typedef struct { char *channel; } ConnectionParameters;
typedef struct {
    char *productType, *id1, *id2, *filename;
    jlong systemReadTimeUtc, readType, storageMode;
} Reading;

struct Controller {
    Director *provider;
    Adapter adapter;
    NameIDListData added;            /* tasks given through AddTask: id = task, name = parameters */
    TaskLogInfoData *log;
    int logCount;
    Reading *readings;
    int readingCount;
    MeterInfoData meter;
    char *channel;                   /* the probe of the last run */
    volatile int running, cancel;
};

static char *templatesPath = NULL;

/* ---- tasks from the storage ---- */

static int upcall_failed(JNIEnv *env) {
    if (!(*env)->ExceptionCheck(env))
        return 0;
    (*env)->ExceptionDescribe(env);
    (*env)->ExceptionClear(env);
    return 1;
}

/* The group's tasks, in order, into out (id = task name, name = its parameters). */
static void collect_tasks(JNIEnv *env, Controller *c, NameIDListData *out) {
    if (c->added.count) {
        for (int i = 0; i < c->added.count; i++)
            name_id_list_add(out, strdup(c->added.items[i]->id), strdup(c->added.items[i]->name));
        return;
    }
    if (!sharedJNI || !c->provider || !c->provider->self)
        return;
    jlong storage = (*env)->CallStaticLongMethod(env, sharedJNI, upcallGetFunctionStorage, c->provider->self);
    if (upcall_failed(env) || !storage)
        return;
    jobject functionStorage = PTR(Director, storage)->self;
    NameIDListData functions = {0};
    (*env)->CallStaticVoidMethod(env, sharedJNI, upcallListFunctions, functionStorage, JPTR(&functions), JNI_FALSE);
    if (!upcall_failed(env)) {
        for (int f = 0; f < functions.count; f++) {
            NameIDListData tasks = {0};
            jstring id = (*env)->NewStringUTF(env, functions.items[f]->id);
            (*env)->CallStaticVoidMethod(env, sharedJNI, upcallListFunctionTasks, functionStorage, JPTR(&tasks), id);
            (*env)->DeleteLocalRef(env, id);
            if (!upcall_failed(env)) {
                out->items = realloc(out->items, sizeof(NameIDItemData *) * (out->count + tasks.count));
                memcpy(out->items + out->count, tasks.items, sizeof(NameIDItemData *) * tasks.count);
                out->count += tasks.count;
                free(tasks.items);
            } else {
                name_id_list_clear(&tasks);
            }
        }
    }
    name_id_list_clear(&functions);
}

/* ---- the form ---- */

static Field *field_find(Adapter *a, const char *id) {
    for (int i = 0; i < a->count; i++)
        if (strcmp(a->fields[i].id, id) == 0)
            return &a->fields[i];
    return NULL;
}

/* One field a task parameter ("k=v;k=v"); a key starting with '_' is a hidden field. */
static void fields_from_tasks(Adapter *a, NameIDListData *tasks) {
    for (int t = 0; t < tasks->count; t++) {
        char *parms = strdup(tasks->items[t]->name), *save = NULL;
        for (char *pair = strtok_r(parms, ";,", &save); pair; pair = strtok_r(NULL, ";,", &save)) {
            char *eq = strchr(pair, '=');
            if (eq)
                *eq = 0;
            if (!*pair || field_find(a, pair))
                continue;
            a->fields = realloc(a->fields, sizeof(Field) * (a->count + 1));
            a->fields[a->count].id = strdup(pair);
            a->fields[a->count].value = strdup(eq ? eq + 1 : "");
            a->fields[a->count].hidden = pair[0] == '_';
            a->count++;
        }
        free(parms);
    }
}

static void adapter_clear(Adapter *a) {
    for (int i = 0; i < a->count; i++) {
        free(a->fields[i].id);
        free(a->fields[i].value);
    }
    free(a->fields);
    a->fields = NULL;
    a->count = 0;
}

typedef struct { char *text; size_t length, capacity; } Buffer;

static void append(Buffer *b, const char *s) {
    size_t n = strlen(s);
    if (b->length + n + 1 > b->capacity) {
        b->capacity = (b->length + n + 1) * 2;
        b->text = realloc(b->text, b->capacity);
    }
    memcpy(b->text + b->length, s, n + 1);
    b->length += n;
}

/* s with the characters that would end a JSON string or an HTML attribute escaped. */
static void append_escaped(Buffer *b, const char *s) {
    char one[2] = {0, 0};
    for (; *s; s++) {
        if (*s == '"') append(b, "&quot;");
        else if (*s == '<') append(b, "&lt;");
        else if (*s == '&') append(b, "&amp;");
        else if (*s == '\\') append(b, "&#92;");
        else { one[0] = *s; append(b, one); }
    }
}

static char *fields_json(Adapter *a) {
    Buffer b = {0};
    append(&b, "{\"fields\":[");
    for (int i = 0; i < a->count; i++) {
        append(&b, i ? ",{\"id\":\"" : "{\"id\":\"");
        append_escaped(&b, a->fields[i].id);
        append(&b, "\",\"value\":\"");
        append_escaped(&b, a->fields[i].value);
        append(&b, a->fields[i].hidden ? "\",\"hidden\":true}" : "\",\"hidden\":false}");
    }
    append(&b, "]}");
    return b.text;
}

static const char *PAGE_SCRIPT =
    "<script>\n"
    "function fields(){var f=[];var e=document.getElementsByTagName('input');"
    "for(var i=0;i<e.length;i++)f.push({id:e[i].id.substring(3),value:e[i].value,hidden:e[i].type=='hidden'});"
    "return JSON.stringify({fields:f});}\n"
    "function send(){GUIAdapterWebView.deliverFields(fields());}\n"
    "function setField(id,value){var e=document.getElementById('fld'+id);if(e){e.value=value;send();}}\n"
    "var e=document.getElementsByTagName('input');"
    "for(var i=0;i<e.length;i++){e[i].oninput=send;"
    "e[i].onfocus=function(){GUIAdapterWebView.deliverOnFocusField(this.id);};}\n"
    "send();\n"
    "</script>\n";

static char *generate_html(JNIEnv *env, Controller *c) {
    NameIDListData tasks = {0};
    collect_tasks(env, c, &tasks);
    fields_from_tasks(&c->adapter, &tasks);
    Buffer b = {0};
    append(&b, "<!DOCTYPE html>\n<html><body><form>\n");
    for (int t = 0; t < tasks.count; t++) {
        append(&b, "<p>");
        append_escaped(&b, tasks.items[t]->id);
        append(&b, "</p>\n");
    }
    for (int i = 0; i < c->adapter.count; i++) {
        Field *f = &c->adapter.fields[i];
        if (!f->hidden) {
            append(&b, "<label>");
            append_escaped(&b, f->id);
            append(&b, " ");
        }
        append(&b, f->hidden ? "<input type=\"hidden\" id=\"fld" : "<input type=\"text\" id=\"fld");
        append_escaped(&b, f->id);
        append(&b, "\" value=\"");
        append_escaped(&b, f->value);
        append(&b, f->hidden ? "\">\n" : "\"></label><br>\n");
    }
    append(&b, "</form>\n");
    append(&b, PAGE_SCRIPT);
    append(&b, "</body></html>\n");
    name_id_list_clear(&tasks);
    return b.text;
}

/* ---- the probe ---- */

typedef struct { JNIEnv *env; jobject port; jmethodID read, write; } Probe;

static int probe_open(JNIEnv *env, Probe *p, const char *name) {
    jclass cls = (*env)->FindClass(env, "com/norrivia/MTools/android/GenericSerialPort");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;)V");
    p->env = env;
    p->port = (*env)->NewObject(env, cls, ctor, (*env)->NewStringUTF(env, name));
    if (upcall_failed(env))
        return -1;
    p->read = (*env)->GetMethodID(env, cls, "read", "([BII)I");
    p->write = (*env)->GetMethodID(env, cls, "write", "([BII)I");
    /* in the order AbstractSerialPort reads them: baud, data, parity, stop, DTR, RTS, CTS, DSR, sensitivity */
    (*env)->CallVoidMethod(env, p->port, (*env)->GetMethodID(env, cls, "configurePortParameters", "(IIIIIIZZZ)V"),
            9600, 8, 0, 1, 0, 0, JNI_FALSE, JNI_FALSE, JNI_FALSE);
    (*env)->CallVoidMethod(env, p->port, (*env)->GetMethodID(env, cls, "configurePortTimeouts", "(II)V"), 2000, 2000);
    return upcall_failed(env) ? -1 : 0;
}

static void probe_close(Probe *p) {
    JNIEnv *env = p->env;
    jclass cls = (*env)->GetObjectClass(env, p->port);
    (*env)->CallVoidMethod(env, p->port, (*env)->GetMethodID(env, cls, "close", "()V"));
    upcall_failed(env);
}

/* Sends line and a newline; returns the reply line (malloc'd) or NULL on silence or failure. */
static char *probe_ask(Probe *p, const char *line) {
    JNIEnv *env = p->env;
    size_t n = strlen(line);
    jbyteArray out = (*env)->NewByteArray(env, (jsize) n + 1);
    (*env)->SetByteArrayRegion(env, out, 0, (jsize) n, (const jbyte *) line);
    (*env)->SetByteArrayRegion(env, out, (jsize) n, 1, (const jbyte *) "\n");
    (*env)->CallIntMethod(env, p->port, p->write, out, 0, (jint) n + 1);
    (*env)->DeleteLocalRef(env, out);
    if (upcall_failed(env))
        return NULL;
    Buffer reply = {0};
    append(&reply, "");
    jbyteArray one = (*env)->NewByteArray(env, 1);
    for (;;) {
        jint got = (*env)->CallIntMethod(env, p->port, p->read, one, 0, 1);
        if (upcall_failed(env) || got <= 0) {
            (*env)->DeleteLocalRef(env, one);
            free(reply.text);
            return NULL;
        }
        jbyte b;
        (*env)->GetByteArrayRegion(env, one, 0, 1, &b);
        if (b == '\n') {
            (*env)->DeleteLocalRef(env, one);
            return reply.text;
        }
        char s[2] = {(char) b, 0};
        append(&reply, s);
    }
}

/* Asks the meter who it is: "ID <productType> <serialNumber> <lanId>". */
static int identify(Controller *c, Probe *p) {
    char *reply = probe_ask(p, "ID");
    char type[64], serial[64], lan[64];
    int ok = reply && sscanf(reply, "ID %63s %63s %63s", type, serial, lan) == 3;
    meter_info_clear(&c->meter);
    if (ok) {
        c->meter.productType = strdup(type);
        c->meter.serialNumber = strdup(serial);
        c->meter.deviceID = strdup(lan);
    }
    free(reply);
    return ok;
}

static void log_clear(Controller *c) {
    for (int i = 0; i < c->logCount; i++)
        task_log_info_clear(&c->log[i]);
    free(c->log);
    c->log = NULL;
    c->logCount = 0;
    for (int i = 0; i < c->readingCount; i++) {
        free(c->readings[i].productType);
        free(c->readings[i].id1);
        free(c->readings[i].id2);
        free(c->readings[i].filename);
    }
    free(c->readings);
    c->readings = NULL;
    c->readingCount = 0;
}

/* The task's parameters with the form's current values. */
static char *task_parameters(Controller *c, const char *parms) {
    Buffer b = {0};
    append(&b, "");
    char *copy = strdup(parms), *save = NULL;
    for (char *pair = strtok_r(copy, ";,", &save); pair; pair = strtok_r(NULL, ";,", &save)) {
        char *eq = strchr(pair, '=');
        if (eq)
            *eq = 0;
        Field *f = field_find(&c->adapter, pair);
        if (b.length)
            append(&b, ";");
        append(&b, pair);
        append(&b, "=");
        append(&b, f ? f->value : (eq ? eq + 1 : ""));
    }
    free(copy);
    return b.text;
}

static void keep_reading(Controller *c, const char *task, const char *reply) {
    char path[512];
    snprintf(path, sizeof path, "%s/reading-%s-%ld-%d.xml", P_tmpdir, c->meter.serialNumber, (long) time(NULL), c->readingCount);
    FILE *f = fopen(path, "w");
    if (!f)
        return;
    fprintf(f, "<?xml version=\"1.0\"?>\n<reading meter=\"%s\" task=\"%s\">%s</reading>\n", c->meter.serialNumber, task, reply);
    fclose(f);
    c->readings = realloc(c->readings, sizeof(Reading) * (c->readingCount + 1));
    Reading *r = &c->readings[c->readingCount++];
    memset(r, 0, sizeof *r);
    r->productType = strdup(c->meter.productType);
    r->id1 = strdup(c->meter.serialNumber);
    r->id2 = strdup(c->meter.deviceID);
    r->filename = strdup(path);
    r->systemReadTimeUtc = time(NULL);
}

static jint run(JNIEnv *env, Controller *c) {
    c->running = 1;
    c->cancel = 0;
    log_clear(c);
    NameIDListData tasks = {0};
    collect_tasks(env, c, &tasks);
    if (tasks.count == 0 || !c->channel) {
        name_id_list_clear(&tasks);
        c->running = 0;
        return RUN_NOT_RUN;
    }
    Probe probe;
    if (probe_open(env, &probe, c->channel) != 0) {
        name_id_list_clear(&tasks);
        c->running = 0;
        throw_mexception(env, "The probe could not be opened");
        return RUN_FAILED;
    }
    jint result = identify(c, &probe) ? RUN_SUCCEEDED : RUN_FAILED;
    for (int t = 0; t < tasks.count && result == RUN_SUCCEEDED && !c->cancel; t++) {
        char *parms = task_parameters(c, tasks.items[t]->name);
        Buffer request = {0};
        append(&request, "TASK ");
        append(&request, tasks.items[t]->id);
        append(&request, " ");
        append(&request, parms);
        TaskLogInfoData entry = {0};
        entry.startTime = time(NULL);
        char *reply = probe_ask(&probe, request.text);
        int ok = reply && strncmp(reply, "OK", 2) == 0;
        entry.status = ok ? TASK_SUCCESS : TASK_FAILURE;
        entry.statusStr = strdup(ok ? "Success" : "Failure");
        entry.name = strdup(tasks.items[t]->id);
        entry.productType = strdup(c->meter.productType ? c->meter.productType : "");
        entry.lanId = c->meter.deviceID ? atoi(c->meter.deviceID) : 0;
        const char *space = reply ? strchr(reply, ' ') : NULL;
        entry.message = strdup(!reply ? "No reply from the meter" : space ? space + 1 : "");
        entry.completionReport = strdup(reply ? reply : "");
        c->log = realloc(c->log, sizeof(TaskLogInfoData) * (c->logCount + 1));
        c->log[c->logCount++] = entry;
        if (ok && strstr(tasks.items[t]->id, "Read") && strchr(entry.message, '='))
            keep_reading(c, tasks.items[t]->id, entry.message);
        if (!ok)
            result = RUN_FAILED;
        free(reply);
        free(request.text);
        free(parms);
    }
    if (c->cancel)
        result = RUN_FAILED;
    probe_close(&probe);
    name_id_list_clear(&tasks);
    c->running = 0;
    return result;
}

static void use_parameters(JNIEnv *env, Controller *c, jlong params) {
    if (params && PTR(ConnectionParameters, params)->channel) {
        free(c->channel);
        c->channel = strdup(PTR(ConnectionParameters, params)->channel);
    }
}

/* ---- MEFunctionController ---- */

JNIEXPORT jlong FC(new_1MEFunctionController)(JNIEnv *env, jclass cls, jlong provider, jobject providerObj) {
    Controller *c = calloc(1, sizeof *c);
    c->provider = PTR(Director, provider);
    c->adapter.owner = c;
    return JPTR(c);
}

JNIEXPORT void FC(delete_1MEFunctionController)(JNIEnv *env, jclass cls, jlong p) {
    Controller *c = PTR(Controller, p);
    if (!c)
        return;
    log_clear(c);
    adapter_clear(&c->adapter);
    name_id_list_clear(&c->added);
    meter_info_clear(&c->meter);
    free(c->channel);
    free(c);
}

JNIEXPORT jlong FC(MEFunctionController_1GetGUIAdapter)(JNIEnv *env, jclass cls, jlong p, jobject self) {
    return JPTR(&PTR(Controller, p)->adapter);
}

JNIEXPORT jboolean FC(MEFunctionController_1IsRunning)(JNIEnv *env, jclass cls, jlong p, jobject self) {
    return PTR(Controller, p)->running ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void FC(MEFunctionController_1CancelCommunication)(JNIEnv *env, jclass cls, jlong p, jobject self, jboolean disconnect) {
    PTR(Controller, p)->cancel = 1;
}

JNIEXPORT void FC(MEFunctionController_1ClearFunctionParams)(JNIEnv *env, jclass cls, jlong p, jobject self) {
    name_id_list_clear(&PTR(Controller, p)->added);
}

JNIEXPORT void FC(MEFunctionController_1AddTask)(JNIEnv *env, jclass cls, jlong p, jobject self, jstring task, jstring parms) {
    name_id_list_add(&PTR(Controller, p)->added, dup_jstring(env, task), dup_jstring(env, parms));
}

JNIEXPORT jint FC(MEFunctionController_1Run_1_1SWIG_10)(JNIEnv *env, jclass cls, jlong p, jobject self, jboolean disconnect) {
    return run(env, PTR(Controller, p));
}

JNIEXPORT jint FC(MEFunctionController_1Run_1_1SWIG_11)(JNIEnv *env, jclass cls, jlong p, jobject self,
        jlong params, jobject paramsObj, jboolean disconnect) {
    use_parameters(env, PTR(Controller, p), params);
    return run(env, PTR(Controller, p));
}

JNIEXPORT jboolean FC(MEFunctionController_1IdentifyMeter)(JNIEnv *env, jclass cls, jlong p, jobject self,
        jlong params, jobject paramsObj, jboolean identifyMeter, jboolean checkStatus) {
    Controller *c = PTR(Controller, p);
    use_parameters(env, c, params);
    Probe probe;
    if (!c->channel || probe_open(env, &probe, c->channel) != 0) {
        throw_mexception(env, "The probe could not be opened");
        return JNI_FALSE;
    }
    int ok = identify(c, &probe);
    probe_close(&probe);
    return ok ? JNI_TRUE : JNI_FALSE;
}

static void copy_string(char **to, const char *from) {
    free(*to);
    *to = strdup(from ? from : "");
}

JNIEXPORT jboolean FC(MEFunctionController_1GetMeterInfo)(JNIEnv *env, jclass cls, jlong p, jobject self, jlong info, jobject infoObj) {
    Controller *c = PTR(Controller, p);
    MeterInfoData *m = PTR(MeterInfoData, info);
    copy_string(&m->productType, c->meter.productType);
    copy_string(&m->serialNumber, c->meter.serialNumber);
    copy_string(&m->deviceID, c->meter.deviceID);
    return c->meter.serialNumber != NULL;
}

JNIEXPORT jlong FC(MEFunctionController_1GetTaskLogInfoCount)(JNIEnv *env, jclass cls, jlong p, jobject self) {
    return PTR(Controller, p)->logCount;
}

JNIEXPORT void FC(MEFunctionController_1GetTaskLogInfo)(JNIEnv *env, jclass cls, jlong p, jobject self,
        jlong index, jlong info, jobject infoObj) {
    Controller *c = PTR(Controller, p);
    TaskLogInfoData *to = PTR(TaskLogInfoData, info);
    if (index < 0 || index >= c->logCount)
        return;
    TaskLogInfoData *from = &c->log[index];
    to->startTime = from->startTime;
    to->status = from->status;
    to->lanId = from->lanId;
    copy_string(&to->statusStr, from->statusStr);
    copy_string(&to->name, from->name);
    copy_string(&to->message, from->message);
    copy_string(&to->productType, from->productType);
    copy_string(&to->completionReport, from->completionReport);
}

JNIEXPORT jlong FC(MEFunctionController_1GetReadingsCount)(JNIEnv *env, jclass cls, jlong p, jobject self) {
    return PTR(Controller, p)->readingCount;
}

JNIEXPORT jlong FC(MEFunctionController_1GetReadingsInfo)(JNIEnv *env, jclass cls, jlong p, jobject self, jlong index) {
    Controller *c = PTR(Controller, p);
    return index >= 0 && index < c->readingCount ? JPTR(&c->readings[index]) : 0;
}

/* ---- readings ---- */

JNIEXPORT jstring FC(MEReadingsInfo_1filename_1get)(JNIEnv *env, jclass cls, jlong p, jobject self) {
    return get_string(env, PTR(Reading, p)->filename);
}

JNIEXPORT jstring FC(ReadingInfo_1productType_1get)(JNIEnv *env, jclass cls, jlong p, jobject self) {
    return get_string(env, PTR(Reading, p)->productType);
}

JNIEXPORT jstring FC(ReadingInfo_1id1_1get)(JNIEnv *env, jclass cls, jlong p, jobject self) {
    return get_string(env, PTR(Reading, p)->id1);
}

JNIEXPORT jstring FC(ReadingInfo_1id2_1get)(JNIEnv *env, jclass cls, jlong p, jobject self) {
    return get_string(env, PTR(Reading, p)->id2);
}

JNIEXPORT jlong FC(ReadingInfo_1systemReadTimeUtc_1get)(JNIEnv *env, jclass cls, jlong p, jobject self) {
    return PTR(Reading, p)->systemReadTimeUtc;
}

/* ---- MEConnectionParameters ---- */

JNIEXPORT jlong FC(new_1MEConnectionParameters)(JNIEnv *env, jclass cls) {
    return JPTR(calloc(1, sizeof(ConnectionParameters)));
}

JNIEXPORT void FC(delete_1MEConnectionParameters)(JNIEnv *env, jclass cls, jlong p) {
    if (p) {
        free(PTR(ConnectionParameters, p)->channel);
        free(PTR(ConnectionParameters, p));
    }
}

JNIEXPORT void FC(MEConnectionParameters_1SetChannelParams)(JNIEnv *env, jclass cls, jlong p, jobject self, jstring channel) {
    set_string(env, &PTR(ConnectionParameters, p)->channel, channel);
}

/* ---- GUIAdapter ---- */

JNIEXPORT jlong GA(new_1GUIAdapter)(JNIEnv *env, jclass cls) {
    return JPTR(calloc(1, sizeof(Adapter)));
}

JNIEXPORT void GA(delete_1GUIAdapter)(JNIEnv *env, jclass cls, jlong p) {
    if (p) {
        adapter_clear(PTR(Adapter, p));
        free(PTR(Adapter, p));
    }
}

JNIEXPORT jstring GA(GUIAdapter_1GenerateHTML)(JNIEnv *env, jclass cls, jlong p, jobject self) {
    Adapter *a = PTR(Adapter, p);
    if (!a->owner) {
        throw_mexception(env, "The adapter has no function controller");
        return NULL;
    }
    char *html = generate_html(env, a->owner);
    jstring result = (*env)->NewStringUTF(env, html);
    free(html);
    return result;
}

JNIEXPORT jstring GA(GUIAdapter_1GetFields)(JNIEnv *env, jclass cls, jlong p, jobject self) {
    char *json = fields_json(PTR(Adapter, p));
    jstring result = (*env)->NewStringUTF(env, json);
    free(json);
    return result;
}

JNIEXPORT jstring GA(GUIAdapter_1SetFieldValue)(JNIEnv *env, jclass cls, jlong p, jobject self, jstring id, jstring value) {
    Adapter *a = PTR(Adapter, p);
    char *key = dup_jstring(env, id);
    Field *f = field_find(a, key);
    free(key);
    if (!f) {
        throw_mexception(env, "No such field");
        return NULL;
    }
    set_string(env, &f->value, value);
    return GA(GUIAdapter_1GetFields)(env, cls, p, self);
}

JNIEXPORT void GA(GUIAdapter_1SetTemplatesPath)(JNIEnv *env, jclass cls, jstring path) {
    set_string(env, &templatesPath, path);
}

JNIEXPORT jstring GA(GUIAdapter_1GetTemplatesPath)(JNIEnv *env, jclass cls) {
    return get_string(env, templatesPath);
}
