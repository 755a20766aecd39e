/*
 * Stand-in for the native library "httpsim-parser" (libhttpsim-parser.so) that com.di.httpsim.Parser
 * loads for demo mode; the vendor's library can't be had here. It implements Parser's two natives,
 * written from their Java callers (Utils.isHttpSimDemoEnabled, NetworkService.runHttpsim,
 * HttpSimInterceptor, DemoApigeeConnection):
 *
 *   _parse(data)                      reads the demo responses (the app's asset
 *                                     httpsim-demo-responses.cfg) and keeps them; true when it holds
 *                                     at least one response.
 *   _getResponse(line, headers, body) the kept response for the request line ("POST /path?query
 *                                     HTTP/1.1") as a com.di.httpsim.Response, made by its own
 *                                     parse(String) from the raw HTTP response text; a request
 *                                     with no response gets "404 Not Found" with an empty body.
 *                                     The request's transaction id headers (intuit_tid,
 *                                     transactionId, di_tid) come back in the reply, as the bank's
 *                                     servers send them: NetworkService drops a reply without them.
 *
 * The responses file: each response starts with a line "> METHOD /path", followed by the raw HTTP
 * response (status line, headers, an empty line, the body) up to the next such line. A request
 * matches on its method and path (repeated slashes as one; the query left out, unless the response's
 * path names one, as a page of a history names its window); a '*' in the path stands for any run of
 * characters, so a path ending in '*' matches every path that starts with what precedes it. The
 * first match wins. Lines starting with '#' before the first response are comments.
 */
#include <jni.h>
#include <stdlib.h>
#include <stdio.h>
#include <string.h>

typedef struct {
    char *method;
    char *path;
    char *response;
} Entry;

static Entry *entries;
static int count;

static void clear(void) {
    for (int i = 0; i < count; i++) {
        free(entries[i].method);
        free(entries[i].path);
        free(entries[i].response);
    }
    free(entries);
    entries = NULL;
    count = 0;
}

static char *copy(const char *start, size_t length) {
    char *text = malloc(length + 1);
    memcpy(text, start, length);
    text[length] = '\0';
    return text;
}

/* Splits "METHOD /path?query ..." into its method and its path with its query. */
static void request_parts(const char *line, size_t length, char **method, char **path) {
    const char *end = line + length;
    const char *space = memchr(line, ' ', length);
    if (space == NULL) {
        *method = copy(line, length);
        *path = copy("", 0);
        return;
    }
    *method = copy(line, space - line);
    /* The path with repeated slashes taken as one (the gateway's callers put "/" before a path
     * that already starts with one), then its query. */
    const char *start = space + 1;
    *path = malloc(end - start + 1);
    size_t kept = 0;
    const char *query = NULL;
    for (const char *c = start; c < end && *c != ' ' && *c != '\r'; c++) {
        query = query != NULL || *c != '?' ? query : c;
        if (*c != '/' || query != NULL || kept == 0 || (*path)[kept - 1] != '/') {
            (*path)[kept++] = *c;
        }
    }
    (*path)[kept] = '\0';
}

static void parse(const char *data) {
    clear();
    const char *line = data;
    Entry *current = NULL;
    const char *body = NULL;
    while (*line) {
        const char *next = strchr(line, '\n');
        size_t length = next ? (size_t) (next - line) : strlen(line);
        if (length >= 2 && line[0] == '>' && line[1] == ' ') {
            if (current != NULL) {
                current->response = copy(body, line - body);
            }
            entries = realloc(entries, (count + 1) * sizeof(Entry));
            current = &entries[count++];
            request_parts(line + 2, length - 2, &current->method, &current->path);
            current->response = NULL;
            body = next ? next + 1 : line + length;
        }
        line = next ? next + 1 : line + length;
    }
    if (current != NULL) {
        current->response = copy(body, line - body);
    }
}

/* Whether the text matches the pattern, in which '*' stands for any run of characters. */
static int matches(const char *pattern, const char *text) {
    if (*pattern == '*') {
        return matches(pattern + 1, text) || (*text != '\0' && matches(pattern, text + 1));
    }
    return *pattern == '\0' ? *text == '\0' : *pattern == *text && matches(pattern + 1, text + 1);
}

static const char *find(const char *method, const char *path) {
    char *bare = copy(path, strcspn(path, "?"));
    const char *response = NULL;
    for (int i = 0; i < count && response == NULL; i++) {
        const char *text = strchr(entries[i].path, '?') != NULL ? path : bare;
        if (strcmp(entries[i].method, method) == 0 && matches(entries[i].path, text)) {
            response = entries[i].response;
        }
    }
    free(bare);
    return response;
}

JNIEXPORT jboolean JNICALL Java_com_di_httpsim_Parser__1parse(JNIEnv *env, jobject self, jstring data) {
    if (data == NULL) {
        clear();
        return JNI_FALSE;
    }
    const char *text = (*env)->GetStringUTFChars(env, data, NULL);
    parse(text);
    (*env)->ReleaseStringUTFChars(env, data, text);
    return count > 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jobject JNICALL Java_com_di_httpsim_Parser__1getResponse(JNIEnv *env, jobject self, jstring line,
                                                                  jobject headers, jstring body) {
    char *method = NULL;
    char *path = NULL;
    if (line != NULL) {
        const char *text = (*env)->GetStringUTFChars(env, line, NULL);
        request_parts(text, strlen(text), &method, &path);
        (*env)->ReleaseStringUTFChars(env, line, text);
    }
    const char *raw = method != NULL ? find(method, path) : NULL;
    free(method);
    free(path);

    if (raw == NULL) {
        raw = "HTTP/1.1 404 Not Found\n\n";
    }
    /* The reply carries the request's transaction id headers back, as the bank's servers do: the
     * app matches each reply to its request by them. They go after the status line. */
    size_t status = strcspn(raw, "\n");
    size_t size = strlen(raw) + 1;
    char *reply = malloc(size);
    memcpy(reply, raw, status);
    size_t used = status;
    static const char *echoed[] = {"intuit_tid", "transactionId", "di_tid"};
    jmethodID get = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/util/Map"), "get",
                                        "(Ljava/lang/Object;)Ljava/lang/Object;");
    for (int i = 0; headers != NULL && i < 3; i++) {
        jstring name = (*env)->NewStringUTF(env, echoed[i]);
        jstring value = (jstring) (*env)->CallObjectMethod(env, headers, get, name);
        if (value != NULL) {
            const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
            size += strlen(echoed[i]) + strlen(chars) + 3;
            reply = realloc(reply, size);
            used += sprintf(reply + used, "\n%s: %s", echoed[i], chars);
            (*env)->ReleaseStringUTFChars(env, value, chars);
        }
    }
    strcpy(reply + used, raw + status);

    jclass type = (*env)->FindClass(env, "com/di/httpsim/Response");
    jobject response = (*env)->NewObject(env, type, (*env)->GetMethodID(env, type, "<init>", "()V"));
    jstring text = (*env)->NewStringUTF(env, reply);
    free(reply);
    (*env)->CallVoidMethod(env, response, (*env)->GetMethodID(env, type, "parse", "(Ljava/lang/String;)V"), text);
    return response;
}
