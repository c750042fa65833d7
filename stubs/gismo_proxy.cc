// Stand-in for the native gismo proxy library, which cannot be had here. It exports every native
// method of tallafen.gismo.gismo_proxyJNI and keeps the object store in this process's memory: it
// opens no Unix socket and reaches no S3. ../README.md says how it behaves.
#include <jni.h>

#include <cstdint>
#include <string>
#include <vector>

#define JNI(type, name) extern "C" JNIEXPORT type JNICALL Java_tallafen_gismo_gismo_1proxyJNI_##name

namespace {

// Event types.
enum { ObjectAddEvent = 1, ObjectDeleteEvent, ObjectUpdateEvent, ObjectStoreFullEvent, ObjectUnsealEvent };
// Status codes.
enum { kOk = 0, kNoObject, kIdUsed, kWrongState, kOutOfMemory, kNotConnected };

struct GismoObjectInfo {
  std::string object_id;
  int64_t data_size = 0, metadata_size = 0;
  int object_status = 0, ref_count = 0;
  bool pending_delete = false;
};

struct GismoEvent {
  std::string object_id;
  int64_t data_size = 0, metadata_size = 0;
  int event_type = 0;
  bool release_object = false;
  int status = 0;
};

struct GismoBuffer {
  int status = kOk;
  unsigned char *data = nullptr, *metadata = nullptr;
  int64_t data_size = 0, metadata_size = 0;
};

typedef std::vector<GismoObjectInfo> GismoObjectVector;

template <typename T> T *ptr(jlong p) { return reinterpret_cast<T *>(p); }
template <typename T> jlong addr(T *p) { return reinterpret_cast<jlong>(p); }

const char *kNullPointer = "java/lang/NullPointerException";
const char *kOutOfBounds = "java/lang/IndexOutOfBoundsException";

bool Throw(JNIEnv *env, const char *cls, const std::string &message) {
  env->ThrowNew(env->FindClass(cls), message.c_str());
  return false;
}

// Reads a Java string; a null one throws NullPointerException and answers false.
bool Str(JNIEnv *env, jstring s, std::string &out) {
  if (!s) return Throw(env, kNullPointer, "null id");
  const char *chars = env->GetStringUTFChars(s, nullptr);
  out = chars;
  env->ReleaseStringUTFChars(s, chars);
  return true;
}

// The object at a native address; a zero address throws NullPointerException and gives null.
template <typename T> T *NonNull(JNIEnv *env, jlong p) {
  if (!p) Throw(env, kNullPointer, "null reference");
  return ptr<T>(p);
}

// Whether 0 <= index < size; if not, throws IndexOutOfBoundsException.
bool InRange(JNIEnv *env, jint index, size_t size) {
  return (index >= 0 && size_t(index) < size) ||
         Throw(env, kOutOfBounds, "index " + std::to_string(index) + ", size " + std::to_string(size));
}

GismoObjectVector *V(jlong p) { return ptr<GismoObjectVector>(p); }

}  // namespace

#define NEW_DELETE(cls)                                                         \
  JNI(jlong, new_1##cls)(JNIEnv *, jclass) { return addr(new cls()); }          \
  JNI(void, delete_1##cls)(JNIEnv *, jclass, jlong p) { delete ptr<cls>(p); }

#define ID_FIELD(cls)                                                                      \
  JNI(void, cls##_1object_1id_1set)(JNIEnv *env, jclass, jlong p, jobject, jstring v) {    \
    Str(env, v, ptr<cls>(p)->object_id);                                                   \
  }                                                                                        \
  JNI(jstring, cls##_1object_1id_1get)(JNIEnv *env, jclass, jlong p, jobject) {            \
    return env->NewStringUTF(ptr<cls>(p)->object_id.c_str());                              \
  }

// name is the field's name as JNI writes it, each '_' as '_1'.
#define FIELD(cls, name, field, jtype)                                                          \
  JNI(void, cls##_1##name##_1set)(JNIEnv *, jclass, jlong p, jobject, jtype v) {                \
    ptr<cls>(p)->field = v;                                                                     \
  }                                                                                             \
  JNI(jtype, cls##_1##name##_1get)(JNIEnv *, jclass, jlong p, jobject) { return ptr<cls>(p)->field; }

NEW_DELETE(GismoObjectInfo)
ID_FIELD(GismoObjectInfo)
FIELD(GismoObjectInfo, data_1size, data_size, jlong)
FIELD(GismoObjectInfo, metadata_1size, metadata_size, jlong)
FIELD(GismoObjectInfo, object_1status, object_status, jint)
FIELD(GismoObjectInfo, ref_1count, ref_count, jint)
FIELD(GismoObjectInfo, pending_1delete, pending_delete, jboolean)

NEW_DELETE(GismoEvent)
ID_FIELD(GismoEvent)
FIELD(GismoEvent, data_1size, data_size, jlong)
FIELD(GismoEvent, metadata_1size, metadata_size, jlong)
FIELD(GismoEvent, event_1type, event_type, jint)
FIELD(GismoEvent, release_1object, release_object, jboolean)
FIELD(GismoEvent, status, status, jint)

JNI(jint, ObjectAddEvent_1get)(JNIEnv *, jclass) { return ObjectAddEvent; }
JNI(jint, ObjectDeleteEvent_1get)(JNIEnv *, jclass) { return ObjectDeleteEvent; }
JNI(jint, ObjectUpdateEvent_1get)(JNIEnv *, jclass) { return ObjectUpdateEvent; }
JNI(jint, ObjectStoreFullEvent_1get)(JNIEnv *, jclass) { return ObjectStoreFullEvent; }
JNI(jint, ObjectUnsealEvent_1get)(JNIEnv *, jclass) { return ObjectUnsealEvent; }

NEW_DELETE(GismoBuffer)
JNI(jint, GismoBuffer_1GetStatus)(JNIEnv *, jclass, jlong b, jobject) { return ptr<GismoBuffer>(b)->status; }
JNI(jlong, GismoBuffer_1GetDataSize)(JNIEnv *, jclass, jlong b, jobject) { return ptr<GismoBuffer>(b)->data_size; }
JNI(jlong, GismoBuffer_1GetDataPtr)(JNIEnv *, jclass, jlong b, jobject) { return addr(ptr<GismoBuffer>(b)->data); }
JNI(jlong, GismoBuffer_1GetMetadataSize)(JNIEnv *, jclass, jlong b, jobject) {
  return ptr<GismoBuffer>(b)->metadata_size;
}
JNI(jlong, GismoBuffer_1GetMetadataPtr)(JNIEnv *, jclass, jlong b, jobject) {
  return addr(ptr<GismoBuffer>(b)->metadata);
}

JNI(jlong, new_1GismoObjectVector_1_1SWIG_10)(JNIEnv *, jclass) { return addr(new GismoObjectVector()); }
JNI(jlong, new_1GismoObjectVector_1_1SWIG_11)(JNIEnv *env, jclass, jlong other, jobject) {
  auto *v = NonNull<GismoObjectVector>(env, other);
  return v ? addr(new GismoObjectVector(*v)) : 0;
}
JNI(jlong, new_1GismoObjectVector_1_1SWIG_12)(JNIEnv *env, jclass, jint count, jlong value, jobject) {
  auto *info = NonNull<GismoObjectInfo>(env, value);
  if (info && count < 0) Throw(env, "java/lang/IllegalArgumentException", "negative count");
  return info && count >= 0 ? addr(new GismoObjectVector(count, *info)) : 0;
}
JNI(void, delete_1GismoObjectVector)(JNIEnv *, jclass, jlong p) { delete V(p); }
JNI(jlong, GismoObjectVector_1capacity)(JNIEnv *, jclass, jlong p, jobject) { return V(p)->capacity(); }
JNI(void, GismoObjectVector_1reserve)(JNIEnv *, jclass, jlong p, jobject, jlong n) { V(p)->reserve(n); }
JNI(jboolean, GismoObjectVector_1isEmpty)(JNIEnv *, jclass, jlong p, jobject) { return V(p)->empty(); }
JNI(void, GismoObjectVector_1clear)(JNIEnv *, jclass, jlong p, jobject) { V(p)->clear(); }
JNI(jint, GismoObjectVector_1doSize)(JNIEnv *, jclass, jlong p, jobject) { return V(p)->size(); }
JNI(void, GismoObjectVector_1doAdd_1_1SWIG_10)(JNIEnv *env, jclass, jlong p, jobject, jlong x, jobject) {
  if (auto *info = NonNull<GismoObjectInfo>(env, x)) V(p)->push_back(*info);
}
JNI(void, GismoObjectVector_1doAdd_1_1SWIG_11)(JNIEnv *env, jclass, jlong p, jobject, jint i, jlong x, jobject) {
  auto *info = NonNull<GismoObjectInfo>(env, x);
  if (info && InRange(env, i, V(p)->size() + 1)) V(p)->insert(V(p)->begin() + i, *info);
}
JNI(jlong, GismoObjectVector_1doRemove)(JNIEnv *env, jclass, jlong p, jobject, jint i) {
  if (!InRange(env, i, V(p)->size())) return 0;
  auto *removed = new GismoObjectInfo((*V(p))[i]);
  V(p)->erase(V(p)->begin() + i);
  return addr(removed);
}
JNI(jlong, GismoObjectVector_1doGet)(JNIEnv *env, jclass, jlong p, jobject, jint i) {
  return InRange(env, i, V(p)->size()) ? addr(&(*V(p))[i]) : 0;
}
JNI(jlong, GismoObjectVector_1doSet)(JNIEnv *env, jclass, jlong p, jobject, jint i, jlong x, jobject) {
  auto *info = NonNull<GismoObjectInfo>(env, x);
  if (!info || !InRange(env, i, V(p)->size())) return 0;
  auto *old = new GismoObjectInfo((*V(p))[i]);
  (*V(p))[i] = *info;
  return addr(old);
}
JNI(void, GismoObjectVector_1doRemoveRange)(JNIEnv *env, jclass, jlong p, jobject, jint from, jint to) {
  if (from < 0 || from > to || size_t(to) > V(p)->size()) {
    Throw(env, kOutOfBounds, "range " + std::to_string(from) + ".." + std::to_string(to));
    return;
  }
  V(p)->erase(V(p)->begin() + from, V(p)->begin() + to);
}
