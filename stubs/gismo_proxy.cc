// Stand-in for the native gismo proxy library, which cannot be had here. It exports every native
// method of tallafen.gismo.gismo_proxyJNI and keeps the object store in this process's memory: it
// opens no Unix socket and reaches no S3. ../README.md says how it behaves.
#include <jni.h>

#include <cstdint>
#include <deque>
#include <map>
#include <mutex>
#include <string>
#include <vector>

#define JNI(type, name) extern "C" JNIEXPORT type JNICALL Java_tallafen_gismo_gismo_1proxyJNI_##name

namespace {

// Event types.
enum { ObjectAddEvent = 1, ObjectDeleteEvent, ObjectUpdateEvent, ObjectStoreFullEvent, ObjectUnsealEvent };
// Status codes.
enum { kOk = 0, kNoObject, kIdUsed, kWrongState, kOutOfMemory, kNotConnected };
// Object status.
enum { kCreated = 1, kSealed, kUnsealed, kSpilled };
const size_t kMemory = size_t(64) << 20;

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

struct GismoProxy;
struct GismoProxyClient;

struct Object {
  std::vector<unsigned char> data, metadata;
  int status = kCreated;
  bool pinned = false, pending_delete = false;
  jlong handle = 0;  // given by the unseal that an update's completion id must match
  std::map<GismoProxyClient *, int> holds;  // the clients that hold it, and how often
  int RefCount() const {
    int n = 0;
    for (auto &hold : holds) n += hold.second;
    return n;
  }
};
typedef std::map<std::string, Object> Objects;

// The native callback: its methods queue events on the proxy it was started with.
struct GismoProxyCallback {
  GismoProxy *proxy = nullptr;
  void Queue(int type, const std::string &id, int status = 0, bool release_object = false);
  void AddObjectCallback(const std::string &id) { Queue(ObjectAddEvent, id); }
  void DeleteObjectCallback(const std::string &id) { Queue(ObjectDeleteEvent, id); }
  void UpdateObjectCallback(const std::string &id, int status) { Queue(ObjectUpdateEvent, id, status); }
  void UnsealObjectCallback(const std::string &id, bool release) { Queue(ObjectUnsealEvent, id, 0, release); }
  void ObjectStoreFullCallback() { Queue(ObjectStoreFullEvent, ""); }
  bool SpillObjectsCallback();
};

struct GismoProxy {
  std::recursive_mutex lock;  // guards all below; callbacks run with it held
  bool started = false;
  GismoProxyCallback own, *callback = nullptr;
  Objects objects;
  std::deque<GismoEvent> events;

  size_t Consumed() {
    size_t n = 0;
    for (auto &entry : objects)
      if (entry.second.status != kSpilled) n += entry.second.data.size() + entry.second.metadata.size();
    return n;
  }
  // Whether data and metadata of these sizes fit in the memory left.
  bool Fits(uint64_t data, uint64_t metadata) {
    uint64_t available = kMemory - Consumed();
    return data <= available && metadata <= available - data;
  }
  // Makes room for them: spills when they don't fit, and reports a full store when still short.
  bool Room(uint64_t data, uint64_t metadata) {
    if (Fits(data, metadata) || (callback->SpillObjectsCallback() && Fits(data, metadata))) return true;
    callback->ObjectStoreFullCallback();
    return false;
  }
  void Remove(Objects::iterator it) {
    callback->DeleteObjectCallback(it->first);
    objects.erase(it);
  }
};

void GismoProxyCallback::Queue(int type, const std::string &id, int status, bool release_object) {
  if (!proxy) return;
  std::lock_guard<std::recursive_mutex> guard(proxy->lock);
  GismoEvent event;
  event.object_id = id;
  event.event_type = type;
  event.status = status;
  event.release_object = release_object;
  auto it = proxy->objects.find(id);
  if (it != proxy->objects.end()) {
    event.data_size = it->second.data.size();
    event.metadata_size = it->second.metadata.size();
  }
  proxy->events.push_back(event);
}

// Spills every sealed, unpinned object that nobody holds; answers whether it spilled any.
bool GismoProxyCallback::SpillObjectsCallback() {
  if (!proxy) return false;
  std::lock_guard<std::recursive_mutex> guard(proxy->lock);
  bool spilled = false;
  for (auto &entry : proxy->objects) {
    Object &object = entry.second;
    if (object.status != kSealed || object.pinned || !object.holds.empty()) continue;
    object.status = kSpilled;
    UpdateObjectCallback(entry.first, kSpilled);
    spilled = true;
  }
  return spilled;
}

struct GismoProxyClient {
  GismoProxy *proxy;
  bool connected = true;
};

// One client call, under its proxy's lock. status is 5 when the client is not connected or the
// proxy is stopped; object is the object named by the id, if any.
struct Call {
  GismoProxyClient *client;
  GismoProxy &proxy;
  std::lock_guard<std::recursive_mutex> guard;
  int status;
  std::string id;
  Object *object = nullptr;
  Objects::iterator it;

  explicit Call(jlong c)
      : client(ptr<GismoProxyClient>(c)), proxy(*client->proxy), guard(proxy.lock),
        status(client->connected && proxy.started ? kOk : kNotConnected) {}
  // A null id throws NullPointerException, and status is then nonzero.
  Call(JNIEnv *env, jlong c, jstring jid) : Call(c) {
    if (!Str(env, jid, id)) status = kNoObject;
    it = proxy.objects.find(id);
    if (it != proxy.objects.end()) object = &it->second;
  }
};

jlong NewBuffer(int status, Object *object = nullptr) {
  auto *buffer = new GismoBuffer();
  buffer->status = status;
  if (object) {
    buffer->data = object->data.data();
    buffer->data_size = object->data.size();
    buffer->metadata = object->metadata.data();
    buffer->metadata_size = object->metadata.size();
  }
  return addr(buffer);
}

jlong CreateObject(JNIEnv *env, jlong c, jstring jid, jlong data_len, jlong metadata_len) {
  Call call(env, c, jid);
  if (call.status || call.object) return NewBuffer(call.status ? call.status : kIdUsed);
  if (!call.proxy.Room(data_len, metadata_len)) return NewBuffer(kOutOfMemory);
  Object &object = call.proxy.objects[call.id];
  object.data.resize(data_len);
  object.metadata.resize(metadata_len);
  object.holds[call.client] = 1;
  call.proxy.callback->AddObjectCallback(call.id);
  return NewBuffer(kOk, &object);
}

jlong ListObjects(jlong c, const std::string &prefix) {
  Call call(c);
  auto *list = new GismoObjectVector();
  for (auto &entry : call.proxy.objects) {
    if (call.status) break;
    if (entry.first.compare(0, prefix.size(), prefix) != 0) continue;
    const Object &object = entry.second;
    GismoObjectInfo info;
    info.object_id = entry.first;
    info.data_size = object.data.size();
    info.metadata_size = object.metadata.size();
    info.object_status = object.status;
    info.ref_count = object.RefCount();
    info.pending_delete = object.pending_delete;
    list->push_back(info);
  }
  return addr(list);
}

// A view of size bytes at data, or of length bytes from offset; null when there are none.
jobject Bytes(JNIEnv *env, unsigned char *data, jlong size, jlong offset, jlong length) {
  if (!data || !size) return nullptr;
  if (offset < 0 || length < 0 || offset > size || length > size - offset) {
    Throw(env, kOutOfBounds, "slice " + std::to_string(offset) + "+" + std::to_string(length));
    return nullptr;
  }
  return env->NewDirectByteBuffer(data + offset, length);
}

std::mutex proxies_lock;
std::map<std::string, GismoProxy *> proxies;  // by socket path, for the life of the process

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
JNI(jobject, GismoBuffer_1byteBuffer_1_1SWIG_10)(JNIEnv *env, jclass, jlong b, jobject) {
  auto *buffer = ptr<GismoBuffer>(b);
  return Bytes(env, buffer->data, buffer->data_size, 0, buffer->data_size);
}
JNI(jobject, GismoBuffer_1byteBuffer_1_1SWIG_11)(JNIEnv *env, jclass, jlong b, jobject, jlong offset, jlong length) {
  auto *buffer = ptr<GismoBuffer>(b);
  return Bytes(env, buffer->data, buffer->data_size, offset, length);
}
JNI(jobject, GismoBuffer_1metaByteBuffer_1_1SWIG_10)(JNIEnv *env, jclass, jlong b, jobject, jlong offset,
                                                     jlong length) {
  auto *buffer = ptr<GismoBuffer>(b);
  return Bytes(env, buffer->metadata, buffer->metadata_size, offset, length);
}
JNI(jobject, GismoBuffer_1metaByteBuffer_1_1SWIG_11)(JNIEnv *env, jclass, jlong b, jobject) {
  auto *buffer = ptr<GismoBuffer>(b);
  return Bytes(env, buffer->metadata, buffer->metadata_size, 0, buffer->metadata_size);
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

JNI(jlong, GismoProxy_1CreateGismoProxy)(JNIEnv *env, jclass, jstring jpath) {
  std::string path;
  if (!jpath || !Str(env, jpath, path) || path.empty()) return 0;
  std::lock_guard<std::mutex> guard(proxies_lock);
  GismoProxy *&proxy = proxies[path];
  if (!proxy) {
    proxy = new GismoProxy();
    proxy->own.proxy = proxy;
  }
  return addr(proxy);
}
JNI(void, delete_1GismoProxy)(JNIEnv *, jclass, jlong p) {
  std::lock_guard<std::mutex> guard(proxies_lock);
  for (auto it = proxies.begin(); it != proxies.end(); ++it)
    if (it->second == ptr<GismoProxy>(p)) {
      proxies.erase(it);
      break;
    }
  delete ptr<GismoProxy>(p);
}

static jint Start(jlong p, GismoProxyCallback *callback) {
  auto *proxy = ptr<GismoProxy>(p);
  std::lock_guard<std::recursive_mutex> guard(proxy->lock);
  if (proxy->started) return kWrongState;
  proxy->started = true;
  proxy->callback = callback ? callback : &proxy->own;
  proxy->callback->proxy = proxy;
  return kOk;
}
JNI(jint, GismoProxy_1Start_1_1SWIG_10)(JNIEnv *, jclass, jlong p, jobject, jlong callback, jobject, jboolean) {
  return Start(p, ptr<GismoProxyCallback>(callback));
}
JNI(jint, GismoProxy_1Start_1_1SWIG_11)(JNIEnv *, jclass, jlong p, jobject, jboolean) { return Start(p, nullptr); }
JNI(void, GismoProxy_1Stop)(JNIEnv *, jclass, jlong p, jobject) {
  auto *proxy = ptr<GismoProxy>(p);
  std::lock_guard<std::recursive_mutex> guard(proxy->lock);
  proxy->started = false;
  proxy->callback = nullptr;
}
JNI(jlong, GismoProxy_1PollEvent)(JNIEnv *, jclass, jlong p, jobject) {
  auto *proxy = ptr<GismoProxy>(p);
  std::lock_guard<std::recursive_mutex> guard(proxy->lock);
  auto *event = new GismoEvent();
  if (!proxy->events.empty()) {
    *event = proxy->events.front();
    proxy->events.pop_front();
  }
  return addr(event);
}
JNI(jlong, GismoProxy_1GetConsumedBytes)(JNIEnv *, jclass, jlong p, jobject) {
  auto *proxy = ptr<GismoProxy>(p);
  std::lock_guard<std::recursive_mutex> guard(proxy->lock);
  return proxy->Consumed();
}
JNI(jlong, GismoProxy_1GetAvailableMemory)(JNIEnv *, jclass, jlong p, jobject) {
  auto *proxy = ptr<GismoProxy>(p);
  std::lock_guard<std::recursive_mutex> guard(proxy->lock);
  return kMemory - proxy->Consumed();
}
JNI(jlong, GismoProxy_1CreateGismoProxyClient)(JNIEnv *, jclass, jlong p, jobject) {
  auto *proxy = ptr<GismoProxy>(p);
  std::lock_guard<std::recursive_mutex> guard(proxy->lock);
  return proxy->started ? addr(new GismoProxyClient{proxy}) : 0;
}

JNI(jlong, new_1GismoProxyCallback)(JNIEnv *, jclass) { return addr(new GismoProxyCallback()); }
JNI(void, delete_1GismoProxyCallback)(JNIEnv *, jclass, jlong c) {
  auto *callback = ptr<GismoProxyCallback>(c);
  if (GismoProxy *proxy = callback->proxy) {  // a proxy still started with it falls back to its own
    std::lock_guard<std::recursive_mutex> guard(proxy->lock);
    if (proxy->callback == callback) proxy->callback = &proxy->own;
  }
  delete callback;
}
JNI(void, GismoProxyCallback_1AddObjectCallback)(JNIEnv *env, jclass, jlong c, jobject, jstring jid) {
  std::string id;
  if (Str(env, jid, id)) ptr<GismoProxyCallback>(c)->AddObjectCallback(id);
}
JNI(void, GismoProxyCallback_1DeleteObjectCallback)(JNIEnv *env, jclass, jlong c, jobject, jstring jid) {
  std::string id;
  if (Str(env, jid, id)) ptr<GismoProxyCallback>(c)->DeleteObjectCallback(id);
}
JNI(void, GismoProxyCallback_1UpdateObjectCallback)(JNIEnv *env, jclass, jlong c, jobject, jstring jid, jint status) {
  std::string id;
  if (Str(env, jid, id)) ptr<GismoProxyCallback>(c)->UpdateObjectCallback(id, status);
}

JNI(void, GismoProxyCallback_1UnsealObjectCallback)(JNIEnv *env, jclass, jlong c, jobject, jstring jid,
                                                    jboolean release) {
  std::string id;
  if (Str(env, jid, id)) ptr<GismoProxyCallback>(c)->UnsealObjectCallback(id, release);
}
JNI(jboolean, GismoProxyCallback_1SpillObjectsCallback)(JNIEnv *, jclass, jlong c, jobject) {
  return ptr<GismoProxyCallback>(c)->SpillObjectsCallback();
}
JNI(void, GismoProxyCallback_1ObjectStoreFullCallback)(JNIEnv *, jclass, jlong c, jobject) {
  ptr<GismoProxyCallback>(c)->ObjectStoreFullCallback();
}

JNI(void, delete_1GismoProxyClient)(JNIEnv *, jclass, jlong c) { delete ptr<GismoProxyClient>(c); }
JNI(jlong, GismoProxyClient_1CreateObject_1_1SWIG_10)(JNIEnv *env, jclass, jlong c, jobject, jstring jid,
                                                      jlong data_len, jboolean) {
  return CreateObject(env, c, jid, data_len, 0);
}
JNI(jlong, GismoProxyClient_1CreateObject_1_1SWIG_11)(JNIEnv *env, jclass, jlong c, jobject, jstring jid,
                                                      jlong data_len, jlong metadata_len, jboolean) {
  return CreateObject(env, c, jid, data_len, metadata_len);
}
JNI(jint, GismoProxyClient_1SealObject)(JNIEnv *env, jclass, jlong c, jobject, jstring jid, jboolean, jboolean pinned) {
  Call call(env, c, jid);
  if (call.status || !call.object) return call.status ? call.status : kNoObject;
  if (call.object->status != kCreated) return kWrongState;
  call.object->status = kSealed;
  call.object->pinned = pinned;
  call.proxy.callback->UpdateObjectCallback(call.id, kSealed);
  return kOk;
}
JNI(jint, GismoProxyClient_1AbortObject)(JNIEnv *env, jclass, jlong c, jobject, jstring jid) {
  Call call(env, c, jid);
  if (call.status || !call.object) return call.status ? call.status : kNoObject;
  if (call.object->status != kCreated) return kWrongState;
  call.proxy.Remove(call.it);
  return kOk;
}
JNI(jlong, GismoProxyClient_1GetObject)(JNIEnv *env, jclass, jlong c, jobject, jstring jid) {
  Call call(env, c, jid);
  if (call.status || !call.object) return NewBuffer(call.status ? call.status : kNoObject);
  Object &object = *call.object;
  if (object.status != kSealed && object.status != kSpilled) return NewBuffer(kWrongState);
  if (object.status == kSpilled) {
    if (!call.proxy.Room(object.data.size(), object.metadata.size())) return NewBuffer(kOutOfMemory);
    object.status = kSealed;
  }
  call.object->holds[call.client]++;
  return NewBuffer(kOk, call.object);
}
JNI(void, GismoProxyClient_1ReleaseObject)(JNIEnv *env, jclass, jlong c, jobject, jstring jid) {
  Call call(env, c, jid);
  if (call.status || !call.object) return;
  auto hold = call.object->holds.find(call.client);
  if (hold == call.object->holds.end()) return;
  if (--hold->second == 0) call.object->holds.erase(hold);
  if (call.object->pending_delete && call.object->holds.empty()) call.proxy.Remove(call.it);
}
JNI(jint, GismoProxyClient_1DeleteObject)(JNIEnv *env, jclass, jlong c, jobject, jstring jid) {
  Call call(env, c, jid);
  if (call.status || !call.object) return call.status ? call.status : kNoObject;
  if (call.object->holds.empty())
    call.proxy.Remove(call.it);
  else
    call.object->pending_delete = true;
  return kOk;
}
JNI(jlong, GismoProxyClient_1ListObjects_1_1SWIG_10)(JNIEnv *, jclass, jlong c, jobject) { return ListObjects(c, ""); }
JNI(jlong, GismoProxyClient_1ListObjects_1_1SWIG_11)(JNIEnv *env, jclass, jlong c, jobject, jstring jprefix) {
  std::string prefix;
  return Str(env, jprefix, prefix) ? ListObjects(c, prefix) : 0;
}
JNI(jint, GismoProxyClient_1RenameObject)(JNIEnv *env, jclass, jlong c, jobject, jstring jsrc, jstring jdest) {
  Call call(env, c, jsrc);
  std::string dest;
  if (call.status || !Str(env, jdest, dest)) return call.status;
  if (!call.object) return kNoObject;
  if (call.proxy.objects.count(dest)) return kIdUsed;
  call.proxy.callback->DeleteObjectCallback(call.id);
  auto node = call.proxy.objects.extract(call.it);
  node.key() = dest;
  call.proxy.objects.insert(std::move(node));
  call.proxy.callback->AddObjectCallback(dest);
  return kOk;
}
JNI(jint, GismoProxyClient_1Disconnect)(JNIEnv *, jclass, jlong c, jobject) {
  Call call(c);
  if (call.status) return call.status;
  call.client->connected = false;
  for (auto it = call.proxy.objects.begin(); it != call.proxy.objects.end();) {
    auto next = std::next(it);
    it->second.holds.erase(call.client);
    if (it->second.pending_delete && it->second.holds.empty()) call.proxy.Remove(it);
    it = next;
  }
  return kOk;
}
JNI(jint, GismoProxyClient_1UnsealObject)(JNIEnv *env, jclass, jlong c, jobject, jstring jid, jlong handle, jboolean) {
  Call call(env, c, jid);
  if (call.status || !call.object) return call.status ? call.status : kNoObject;
  if (call.object->status != kSealed) return kWrongState;
  call.object->status = kUnsealed;
  call.object->handle = handle;
  call.proxy.callback->UnsealObjectCallback(call.id, !call.object->holds.empty());
  return kOk;
}
JNI(jint, GismoProxyClient_1CompleteObjectUpdate)(JNIEnv *env, jclass, jlong c, jobject, jstring jid,
                                                   jobject completion_id, jobject) {
  Call call(env, c, jid);
  if (call.status) return call.status;
  if (!completion_id) return Throw(env, kNullPointer, "null completion id");
  // The low 64 bits, so that 2^64-1 matches the handle -1.
  jmethodID long_value = env->GetMethodID(env->GetObjectClass(completion_id), "longValue", "()J");
  jlong completion = env->CallLongMethod(completion_id, long_value);
  if (!call.object) return kNoObject;
  if (call.object->status != kUnsealed || call.object->handle != completion) return kWrongState;
  call.object->status = kSealed;
  call.proxy.callback->UpdateObjectCallback(call.id, kSealed);
  return kOk;
}
JNI(jobject, GismoProxyClient_1ResetObjectStore)(JNIEnv *env, jclass, jlong c, jobject) {
  Call call(c);
  jlong freed = 0;
  if (!call.status) {
    freed = call.proxy.Consumed();
    while (!call.proxy.objects.empty()) call.proxy.Remove(call.proxy.objects.begin());
  }
  jclass big_integer = env->FindClass("java/math/BigInteger");
  jmethodID value_of = env->GetStaticMethodID(big_integer, "valueOf", "(J)Ljava/math/BigInteger;");
  return env->CallStaticObjectMethod(big_integer, value_of, freed);
}
