/*
 * MobileCenter.c - stand-in for the maker's native streaming/decoding library
 * libMobileCenter.so, used by com.altaro.mobilecenter.cameraio.CameraStream.
 *
 * It does NOT connect to any camera and shows no real video. It produces
 * synthetic frames (a moving bar over a shifting gradient, coloured from the
 * stream's host and name) and a sine tone as audio, driving the same Java
 * callbacks the real library drives: once a
 * stream shows its first frame it reports its configuration and starts the
 * Java downgrade timer, which stopping or removing the video cancels.
 *
 * Pixels go through android.graphics.Bitmap.setPixels (no libjnigraphics).
 * Build: gcc -shared -fPIC -O2 -pthread -I$JAVA_HOME/include
 *        -I$JAVA_HOME/include/linux -o libMobileCenter.so MobileCenter.c
 */
#include <jni.h>
#include <errno.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define SRC_W      320     /* size of the synthetic "camera" picture */
#define SRC_H      240
#define MAX_SIDE   4096
#define FRAME_MS   50      /* 20 fps */
#define AUDIO_RATE 8000
#define CHUNK_MS   100
#define NSTAMPS    64      /* frame time stamps kept for getFpsCounter */

/* error codes understood by CameraStream.onError */
#define ERR_VIDEO        3
#define ERR_AUDIO_LOST   4
#define ERR_AUDIO_START  5

struct stream;

/* One video or audio thread. Freed by whoever joins it, or by the thread
 * itself when it was told to stop from inside one of its own callbacks. */
struct run {
    struct stream *s;
    pthread_t tid;
    int audio;
    int stop;           /* guarded by s->mu */
    int detached;
    jobject obj;        /* global refs owned by the thread */
    jobject bmp;
    jobject buf;
    jobject cfg;
};

struct stream {
    struct stream *next;
    jint key;
    int refs;           /* table + running threads + natives in progress; g_mu */
    char *host, *name;
    int channel, subtype;
    unsigned colour;
    pthread_mutex_t mu;
    pthread_cond_t cv;
    int width, height, stretch;
    int removed, level;
    struct run *video, *audio;
    long long stamps[NSTAMPS];
    int nstamp;
    jmethodID mid_create, mid_error, mid_track, mid_audio, mid_config;
    jmethodID mid_timer_start, mid_timer_cancel;
    jfieldID fid_refresh;
};

static JavaVM *g_vm;
static pthread_mutex_t g_mu = PTHREAD_MUTEX_INITIALIZER;
static struct stream *g_streams;
static jint g_next_key = 1;
static __thread struct run *cur_video;   /* set on video threads, for setBitmap */

static const int levels[][3] = { {0, 0, 0}, {1, 0, 0}, {1, 1, 0}, {2, 1, 0}, {2, 2, 1} };
#define NLEVELS ((int)(sizeof levels / sizeof levels[0]))

static long long now_ms(void)
{
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return (long long)t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

/* Clear a pending Java exception (printing it); returns 1 if there was one. */
static int failed(JNIEnv *env)
{
    if (!(*env)->ExceptionCheck(env))
        return 0;
    (*env)->ExceptionDescribe(env);
    (*env)->ExceptionClear(env);
    return 1;
}

static char *dup_string(JNIEnv *env, jstring js)
{
    const char *c = js ? (*env)->GetStringUTFChars(env, js, NULL) : NULL;
    char *d = strdup(c ? c : "");
    if (c)
        (*env)->ReleaseStringUTFChars(env, js, c);
    return d;
}

static void put(struct stream *s)
{
    int last;
    pthread_mutex_lock(&g_mu);
    last = --s->refs == 0;
    pthread_mutex_unlock(&g_mu);
    if (!last)
        return;
    pthread_mutex_destroy(&s->mu);
    pthread_cond_destroy(&s->cv);
    free(s->host);
    free(s->name);
    free(s);
}

/* Find the state of `self` through its nativeStreamKey field; NULL once removed. */
static struct stream *get(JNIEnv *env, jobject self)
{
    jclass c = (*env)->GetObjectClass(env, self);
    jfieldID f = (*env)->GetFieldID(env, c, "nativeStreamKey", "J");
    jlong key = f ? (*env)->GetLongField(env, self, f) : 0;
    struct stream *s;

    (*env)->DeleteLocalRef(env, c);
    if (failed(env))
        return NULL;
    pthread_mutex_lock(&g_mu);
    for (s = g_streams; s && s->key != key; s = s->next)
        ;
    if (s)
        s->refs++;
    pthread_mutex_unlock(&g_mu);
    return s;
}

static int stopped(struct run *r)
{
    int stop;
    pthread_mutex_lock(&r->s->mu);
    stop = r->stop;
    pthread_mutex_unlock(&r->s->mu);
    return stop;
}

/* Advance the deadline *t by ms and sleep until it; returns 1 if told to stop. */
static int pace(struct run *r, struct timespec *t, long ms)
{
    struct timespec n;
    int stop;

    clock_gettime(CLOCK_MONOTONIC, &n);
    t->tv_sec += ms / 1000;
    t->tv_nsec += ms % 1000 * 1000000L;
    if (t->tv_nsec >= 1000000000L) {
        t->tv_sec++;
        t->tv_nsec -= 1000000000L;
    }
    if (n.tv_sec > t->tv_sec + 1)       /* fell far behind: do not burst */
        *t = n;
    pthread_mutex_lock(&r->s->mu);
    while (!r->stop && pthread_cond_timedwait(&r->s->cv, &r->s->mu, t) != ETIMEDOUT)
        ;
    stop = r->stop;
    pthread_mutex_unlock(&r->s->mu);
    return stop;
}

/* Report an error unless the thread is being stopped anyway. */
static void report(JNIEnv *env, struct run *r, int code)
{
    if (stopped(r))
        return;
    (*env)->CallVoidMethod(env, r->obj, r->s->mid_error, code);
    failed(env);
}

/* Stop the thread in *slot and wait for it, unless the caller is that thread
 * (then it just exits after the current callback). Called with s->mu held;
 * drops it while joining, so a thread inside a callback can still finish. */
static void stop_locked(struct stream *s, struct run **slot)
{
    while (*slot) {
        struct run *r = *slot;

        *slot = NULL;
        r->stop = 1;
        pthread_cond_broadcast(&s->cv);
        if (pthread_equal(r->tid, pthread_self())) {
            r->detached = 1;
            pthread_detach(r->tid);
            continue;
        }
        pthread_mutex_unlock(&s->mu);
        pthread_join(r->tid, NULL);
        free(r);
        pthread_mutex_lock(&s->mu);
    }
}

/* Fit the source aspect into w x h, or fill it when stretched. */
static void out_size(int w, int h, int stretch, int *ow, int *oh)
{
    if (w <= 0 || h <= 0) {
        *ow = SRC_W;
        *oh = SRC_H;
    } else if (stretch) {
        *ow = w;
        *oh = h;
    } else if ((long long)w * SRC_H <= (long long)h * SRC_W) {
        *ow = w;
        *oh = w * SRC_H / SRC_W;
    } else {
        *oh = h;
        *ow = h * SRC_W / SRC_H;
    }
    *ow = *ow < 1 ? 1 : *ow > MAX_SIDE ? MAX_SIDE : *ow;
    *oh = *oh < 1 ? 1 : *oh > MAX_SIDE ? MAX_SIDE : *oh;
}

/* Gradient drifting with the frame counter, tinted by the stream, plus a bar. */
static void draw(jint *px, int w, int h, unsigned frame, unsigned colour)
{
    unsigned cr = colour >> 16 & 255, cg = colour >> 8 & 255, cb = colour & 255;
    int bar = (int)(frame * (unsigned)w / 60 % (unsigned)w), bw = w / 10 + 1;
    int x, y;

    for (y = 0; y < h; y++)
        for (x = 0; x < w; x++) {
            unsigned v = ((unsigned)((x + y) * 256 / (w + h)) + frame * 4) & 255;
            int inbar = x >= bar && x < bar + bw;
            px[y * w + x] = inbar ? (jint)0xFFFFFFFF
                : (jint)(0xFF000000u | (cr * v / 255) << 16 | (cg * v / 255) << 8 | cb * v / 255);
        }
}

static jint call_int(JNIEnv *env, jobject o, jclass c, const char *name)
{
    jmethodID m = (*env)->GetMethodID(env, c, name, "()I");
    jint v = m ? (*env)->CallIntMethod(env, o, m) : 0;
    return (*env)->ExceptionCheck(env) ? 0 : v;
}

/* Frames until stopped (returns 0) or failed (returns the error code). */
static int video_loop(JNIEnv *env, struct run *r)
{
    struct stream *s = r->s;
    jintArray arr = NULL;                       /* local refs die with the thread */
    jmethodID mid_pixels = NULL;
    int tw = -1, th = -1, tk = -1, bw = 0, bh = 0;
    unsigned frame = 0;
    struct timespec t;

    cur_video = r;
    clock_gettime(CLOCK_MONOTONIC, &t);
    for (;;) {
        int w, h, k, stop, lvl;
        jint *px;

        pthread_mutex_lock(&s->mu);
        stop = r->stop;
        w = s->width;
        h = s->height;
        k = s->stretch;
        pthread_mutex_unlock(&s->mu);
        if (stop)
            return 0;
        if (!r->bmp || w != tw || h != th || k != tk) {
            int ow, oh;
            jclass bc;

            tw = w;
            th = h;
            tk = k;
            out_size(w, h, k, &ow, &oh);
            (*env)->CallVoidMethod(env, r->obj, s->mid_create, ow, oh);   /* -> setBitmap */
            if ((*env)->ExceptionCheck(env) || !r->bmp)
                return ERR_VIDEO;
            bc = (*env)->GetObjectClass(env, r->bmp);
            mid_pixels = (*env)->GetMethodID(env, bc, "setPixels", "([IIIIIII)V");
            bw = mid_pixels ? call_int(env, r->bmp, bc, "getWidth") : 0;
            bh = bw > 0 ? call_int(env, r->bmp, bc, "getHeight") : 0;
            (*env)->DeleteLocalRef(env, bc);
            if (bw <= 0 || bh <= 0 || bw > MAX_SIDE || bh > MAX_SIDE)
                return ERR_VIDEO;
            if (arr)
                (*env)->DeleteLocalRef(env, arr);
            if (!(arr = (*env)->NewIntArray(env, bw * bh)))
                return ERR_VIDEO;
            continue;                           /* re-check stop and size first */
        }
        if (!(px = (*env)->GetPrimitiveArrayCritical(env, arr, NULL)))
            return ERR_VIDEO;
        draw(px, bw, bh, frame++, s->colour);
        (*env)->ReleasePrimitiveArrayCritical(env, arr, px, 0);
        (*env)->CallVoidMethod(env, r->bmp, mid_pixels, arr, 0, bw, 0, 0, bw, bh);
        if ((*env)->ExceptionCheck(env))
            return ERR_VIDEO;
        (*env)->SetBooleanField(env, r->obj, s->fid_refresh, JNI_TRUE);
        pthread_mutex_lock(&s->mu);
        s->stamps[s->nstamp++ % NSTAMPS] = now_ms();
        lvl = s->level;
        pthread_mutex_unlock(&s->mu);
        if (frame == 1) {
            /* streaming has begun: report the configuration and start the 15-s
             * downgrade timer, as the real library does */
            (*env)->CallVoidMethod(env, r->obj, s->mid_config,
                    levels[lvl][0], levels[lvl][1], levels[lvl][2]);
            failed(env);
            (*env)->CallVoidMethod(env, r->obj, s->mid_timer_start);
            failed(env);
        }
        if (pace(r, &t, FRAME_MS))
            return 0;
    }
}

static int set_int(JNIEnv *env, jobject o, jclass c, const char *name, jint v)
{
    jfieldID f = (*env)->GetFieldID(env, c, name, "I");
    if (f)
        (*env)->SetIntField(env, o, f, v);
    return f != NULL;
}

/* Tone until stopped (returns 0) or failed (returns the error code). */
static int audio_loop(JNIEnv *env, struct run *r)
{
    struct stream *s = r->s;
    jbyte pcm[AUDIO_RATE * 2 * CHUNK_MS / 1000];
    jint len = 0, off = 0, chunk;
    jclass cc = (*env)->GetObjectClass(env, r->cfg);
    int i;
    /* sine by a "magic circle" oscillator: e = 2 sin(pi f / rate), no libm */
    double ph = 3.14159265358979 * (300 + s->colour % 500) / AUDIO_RATE;
    double e = 2 * (ph - ph * ph * ph / 6 + ph * ph * ph * ph * ph / 120), x = 0, y = 8000;
    struct timespec t;

    if (set_int(env, r->cfg, cc, "sampleRate", AUDIO_RATE)
            && set_int(env, r->cfg, cc, "channels", 1)
            && set_int(env, r->cfg, cc, "bitsPerSample", 16))
        len = (*env)->GetArrayLength(env, r->buf);
    (*env)->DeleteLocalRef(env, cc);
    chunk = (len < (jint)sizeof pcm ? len : (jint)sizeof pcm) & ~1;
    if (chunk <= 0)
        return ERR_AUDIO_START;
    if (stopped(r))
        return 0;
    (*env)->CallVoidMethod(env, r->obj, s->mid_track);
    if ((*env)->ExceptionCheck(env))
        return ERR_AUDIO_START;
    clock_gettime(CLOCK_MONOTONIC, &t);
    while (!stopped(r)) {
        jint first = len - off < chunk ? len - off : chunk;

        for (i = 0; i < chunk / 2; i++) {
            int v;
            x += e * y;
            y -= e * x;
            v = (int)x;
            pcm[2 * i] = (jbyte)(v & 255);          /* 16-bit little endian */
            pcm[2 * i + 1] = (jbyte)(v >> 8 & 255);
        }
        (*env)->SetByteArrayRegion(env, r->buf, off, first, pcm);
        if (first < chunk)
            (*env)->SetByteArrayRegion(env, r->buf, 0, chunk - first, pcm + first);
        (*env)->CallVoidMethod(env, r->obj, s->mid_audio, off, chunk);
        if ((*env)->ExceptionCheck(env))
            return ERR_AUDIO_LOST;
        off = (off + chunk) % len;
        if (pace(r, &t, (long)chunk * 1000 / (AUDIO_RATE * 2)))
            return 0;
    }
    return 0;
}

static void *thread_main(void *arg)
{
    struct run *r = arg;
    JavaVMAttachArgs a = { JNI_VERSION_1_6,
                           (char *)(r->audio ? "MobileCenter-audio" : "MobileCenter-video"), NULL };
    JNIEnv *env = NULL;
    jobject refs[4];
    int i, code;

    if ((*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **)&env, &a) != JNI_OK) {
        put(r->s);                              /* cannot happen in practice */
        return NULL;
    }
    code = r->audio ? audio_loop(env, r) : video_loop(env, r);
    if (code) {
        failed(env);
        report(env, r, code);
    }
    refs[0] = r->obj;
    refs[1] = r->bmp;
    refs[2] = r->buf;
    refs[3] = r->cfg;
    for (i = 0; i < 4; i++)
        if (refs[i])
            (*env)->DeleteGlobalRef(env, refs[i]);
    cur_video = NULL;
    put(r->s);
    if (r->detached)                            /* else the joiner frees it */
        free(r);
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

/* (Re)start the video or audio thread of `self`. */
static jint start(JNIEnv *env, jobject self, int audio, jobject buf, jobject cfg)
{
    struct stream *s = get(env, self);
    struct run *r, **slot;
    int rc = -1;

    if (!s)
        return -1;
    r = calloc(1, sizeof *r);
    if (!r) {
        put(s);
        return -1;
    }
    r->s = s;
    r->audio = audio;
    r->obj = (*env)->NewGlobalRef(env, self);
    r->buf = buf ? (*env)->NewGlobalRef(env, buf) : NULL;
    r->cfg = cfg ? (*env)->NewGlobalRef(env, cfg) : NULL;
    slot = audio ? &s->audio : &s->video;
    pthread_mutex_lock(&s->mu);
    stop_locked(s, slot);
    if (!s->removed && (!audio || (r->buf && r->cfg))) {
        pthread_mutex_lock(&g_mu);
        s->refs++;                              /* held by the thread */
        pthread_mutex_unlock(&g_mu);
        if (pthread_create(&r->tid, NULL, thread_main, r) == 0) {
            *slot = r;
            rc = 0;
        } else {
            put(s);
        }
    }
    pthread_mutex_unlock(&s->mu);
    if (rc) {
        jobject refs[3] = { r->obj, r->buf, r->cfg };
        int i;
        for (i = 0; i < 3; i++)
            if (refs[i])
                (*env)->DeleteGlobalRef(env, refs[i]);
        free(r);
    }
    put(s);
    return rc;
}

static void stop(JNIEnv *env, jobject self, int audio)
{
    struct stream *s = get(env, self);

    if (!s)
        return;
    pthread_mutex_lock(&s->mu);
    stop_locked(s, audio ? &s->audio : &s->video);
    pthread_mutex_unlock(&s->mu);
    if (!audio) {
        (*env)->CallVoidMethod(env, self, s->mid_timer_cancel);
        failed(env);
    }
    put(s);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void)reserved;
    g_vm = vm;
    return JNI_VERSION_1_6;
}

JNIEXPORT jint JNICALL Java_com_altaro_mobilecenter_cameraio_CameraStream_init(JNIEnv *env,
        jobject self, jstring host, jstring name, jint channel, jint subtype)
{
    struct stream *s;
    pthread_condattr_t ca;
    jclass c;
    const char *p;
    int ok;

    if (!host || (*env)->GetStringUTFLength(env, host) == 0)
        return -1;
    s = calloc(1, sizeof *s);
    if (!s)
        return -1;
    c = (*env)->GetObjectClass(env, self);
    ok = (s->mid_create = (*env)->GetMethodID(env, c, "createBitmap", "(II)V"))
        && (s->mid_error = (*env)->GetMethodID(env, c, "onError", "(I)V"))
        && (s->mid_track = (*env)->GetMethodID(env, c, "createAudioTrack", "()V"))
        && (s->mid_audio = (*env)->GetMethodID(env, c, "writeAudioData", "(II)V"))
        && (s->mid_config = (*env)->GetMethodID(env, c, "setStreamConfiguration", "(III)V"))
        && (s->mid_timer_start = (*env)->GetMethodID(env, c, "startStreamUpdateTimer", "()V"))
        && (s->mid_timer_cancel = (*env)->GetMethodID(env, c, "cancelStreamUpdateTimer", "()V"))
        && (s->fid_refresh = (*env)->GetFieldID(env, c, "refreshBitmap", "Z"));
    (*env)->DeleteLocalRef(env, c);
    if (failed(env) || !ok) {
        free(s);
        return -1;
    }
    s->host = dup_string(env, host);
    s->name = dup_string(env, name);
    if (!s->host || !s->name) {
        free(s->host);
        free(s->name);
        free(s);
        return -1;
    }
    s->channel = channel;
    s->subtype = subtype;
    s->colour = 2166136261u;                    /* FNV-1a of host and name */
    for (p = s->host; *p; p++)
        s->colour = (s->colour ^ (unsigned char)*p) * 16777619u;
    for (p = s->name; *p; p++)
        s->colour = (s->colour ^ (unsigned char)*p) * 16777619u;
    s->colour = (s->colour ^ (unsigned)channel) | 0x404040;   /* never too dark */
    pthread_mutex_init(&s->mu, NULL);
    pthread_condattr_init(&ca);
    pthread_condattr_setclock(&ca, CLOCK_MONOTONIC);
    pthread_cond_init(&s->cv, &ca);
    pthread_condattr_destroy(&ca);
    s->refs = 1;                                /* held by the table */
    pthread_mutex_lock(&g_mu);
    s->key = g_next_key;
    g_next_key = g_next_key == 0x7fffffff ? 1 : g_next_key + 1;
    s->next = g_streams;
    g_streams = s;
    pthread_mutex_unlock(&g_mu);
    return s->key;
}

JNIEXPORT jint JNICALL Java_com_altaro_mobilecenter_cameraio_CameraStream_startVideo(JNIEnv *env,
        jobject self)
{
    return start(env, self, 0, NULL, NULL);
}

JNIEXPORT jint JNICALL Java_com_altaro_mobilecenter_cameraio_CameraStream_stopVideo(JNIEnv *env,
        jobject self)
{
    stop(env, self, 0);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_altaro_mobilecenter_cameraio_CameraStream_startAudio(JNIEnv *env,
        jobject self, jbyteArray buffer, jobject audioFormat)
{
    return start(env, self, 1, buffer, audioFormat);
}

JNIEXPORT jint JNICALL Java_com_altaro_mobilecenter_cameraio_CameraStream_stopAudio(JNIEnv *env,
        jobject self)
{
    stop(env, self, 1);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_altaro_mobilecenter_cameraio_CameraStream_getFpsCounter(JNIEnv *env,
        jobject self)
{
    struct stream *s = get(env, self);
    long long now = now_ms();
    int i, n = 0;

    if (!s)
        return 0;
    pthread_mutex_lock(&s->mu);
    for (i = 0; i < NSTAMPS; i++)
        n += s->stamps[i] && now - s->stamps[i] < 1000;
    pthread_mutex_unlock(&s->mu);
    put(s);
    return n;
}

JNIEXPORT void JNICALL Java_com_altaro_mobilecenter_cameraio_CameraStream_downgradeStream(JNIEnv *env,
        jobject self)
{
    struct stream *s = get(env, self);
    int lvl = 0;

    if (!s)
        return;
    pthread_mutex_lock(&s->mu);
    if (s->level < NLEVELS - 1)
        lvl = ++s->level;
    pthread_mutex_unlock(&s->mu);
    if (lvl) {
        (*env)->CallVoidMethod(env, self, s->mid_config,
                levels[lvl][0], levels[lvl][1], levels[lvl][2]);
        failed(env);
    }
    put(s);
}

JNIEXPORT void JNICALL Java_com_altaro_mobilecenter_cameraio_CameraStream_removeVideo(JNIEnv *env,
        jobject self)
{
    struct stream *s = get(env, self), **pp;

    if (!s)
        return;
    pthread_mutex_lock(&s->mu);
    s->removed = 1;
    stop_locked(s, &s->video);
    stop_locked(s, &s->audio);
    pthread_mutex_unlock(&s->mu);
    (*env)->CallVoidMethod(env, self, s->mid_timer_cancel);
    failed(env);
    pthread_mutex_lock(&g_mu);
    for (pp = &g_streams; *pp; pp = &(*pp)->next)
        if (*pp == s) {
            *pp = s->next;
            s->refs--;                          /* the table's reference */
            break;
        }
    pthread_mutex_unlock(&g_mu);
    put(s);
}

JNIEXPORT void JNICALL Java_com_altaro_mobilecenter_cameraio_CameraStream_setSize(JNIEnv *env,
        jobject self, jint width, jint height, jboolean stretched)
{
    struct stream *s = get(env, self);

    if (!s)
        return;
    pthread_mutex_lock(&s->mu);
    s->width = width > 0 ? width : 0;
    s->height = height > 0 ? height : 0;
    s->stretch = stretched ? 1 : 0;             /* callers pass the "stretched" state */
    pthread_mutex_unlock(&s->mu);
    put(s);
}

/* Called by Java's createBitmap on the video thread that called it. */
JNIEXPORT void JNICALL Java_com_altaro_mobilecenter_cameraio_CameraStream_setBitmap(JNIEnv *env,
        jobject self, jobject bitmap)
{
    struct run *r = cur_video;

    if (!r || !(*env)->IsSameObject(env, r->obj, self))
        return;
    if (r->bmp)
        (*env)->DeleteGlobalRef(env, r->bmp);
    r->bmp = bitmap ? (*env)->NewGlobalRef(env, bitmap) : NULL;
}
