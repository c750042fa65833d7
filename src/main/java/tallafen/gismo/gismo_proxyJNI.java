/*
 * Declares the static native entry points that Java wrapper types use to reach a native
 * object-store proxy and its vector of object records, events, callbacks, buffers, object records
 * and clients. On the Java side a native object is only a long address: each instance operation
 * receives that address together with the Java wrapper it belongs to, and operations that yield a
 * native object return its address as a long for a wrapper to hold. Objects are obtained through
 * new_ or Create methods and released through the matching delete_ method, so an address must stay
 * valid between the two. The class holds no state of its own; all state lives behind the
 * addresses.
 */
package tallafen.gismo;

import java.math.BigInteger;

public class gismo_proxyJNI {

  /**
   * Vector construction has three entry points, told apart only by the numeric suffix: _0 builds
   * an empty vector, _1 builds one from an existing vector's address, and _2 takes an int and an
   * object-record address.
   */
  public final static native long new_GismoObjectVector__SWIG_0();
  public final static native long new_GismoObjectVector__SWIG_1(long jarg1, GismoObjectVector jarg1_);
  /**
   * Capacity and reserve use long, while size and all element indices below use int.
   */
  public final static native long GismoObjectVector_capacity(long jarg1, GismoObjectVector jarg1_);
  public final static native void GismoObjectVector_reserve(long jarg1, GismoObjectVector jarg1_, long jarg2);
  public final static native boolean GismoObjectVector_isEmpty(long jarg1, GismoObjectVector jarg1_);
  public final static native void GismoObjectVector_clear(long jarg1, GismoObjectVector jarg1_);
  public final static native long new_GismoObjectVector__SWIG_2(int jarg1, long jarg2, GismoObjectInfo jarg2_);
  /**
   * Returns the element count as an int, which sets the range for the int indices taken by doAdd,
   * doRemove, doGet, doSet and doRemoveRange.
   */
  public final static native int GismoObjectVector_doSize(long jarg1, GismoObjectVector jarg1_);
  public final static native void GismoObjectVector_doAdd__SWIG_0(long jarg1, GismoObjectVector jarg1_, long jarg2, GismoObjectInfo jarg2_);
  /**
   * The _0 variant appends and takes no index; the _1 variant takes an int position before the
   * record.
   */
  public final static native void GismoObjectVector_doAdd__SWIG_1(long jarg1, GismoObjectVector jarg1_, int jarg2, long jarg3, GismoObjectInfo jarg3_);
  /**
   * Removal, lookup and replacement return a record's address as a long rather than a wrapper, so
   * the caller must wrap it before use.
   */
  public final static native long GismoObjectVector_doRemove(long jarg1, GismoObjectVector jarg1_, int jarg2);
  public final static native long GismoObjectVector_doGet(long jarg1, GismoObjectVector jarg1_, int jarg2);
  public final static native long GismoObjectVector_doSet(long jarg1, GismoObjectVector jarg1_, int jarg2, long jarg3, GismoObjectInfo jarg3_);
  public final static native void GismoObjectVector_doRemoveRange(long jarg1, GismoObjectVector jarg1_, int jarg2, int jarg3);
  /**
   * After this call the vector address is released and must not be passed to any other method
   * here.
   */
  public final static native void delete_GismoObjectVector(long jarg1);
  /**
   * Each event-kind getter reads an int constant from the native side, so there is no Java copy of
   * these values and they can only be read once the native library is loaded.
   */
  public final static native int ObjectAddEvent_get();
  public final static native int ObjectDeleteEvent_get();
  public final static native int ObjectUpdateEvent_get();
  public final static native int ObjectStoreFullEvent_get();
  public final static native int ObjectUnsealEvent_get();
  /**
   * Event fields are reached through set/get pairs, one native call per field: the object id
   * crosses as a String, the sizes as long, the type and status as int and the release flag as
   * boolean.
   */
  public final static native void GismoEvent_object_id_set(long jarg1, GismoEvent jarg1_, String jarg2);
  public final static native String GismoEvent_object_id_get(long jarg1, GismoEvent jarg1_);
  public final static native void GismoEvent_data_size_set(long jarg1, GismoEvent jarg1_, long jarg2);
  public final static native long GismoEvent_data_size_get(long jarg1, GismoEvent jarg1_);
  public final static native void GismoEvent_metadata_size_set(long jarg1, GismoEvent jarg1_, long jarg2);
  public final static native long GismoEvent_metadata_size_get(long jarg1, GismoEvent jarg1_);
  public final static native void GismoEvent_event_type_set(long jarg1, GismoEvent jarg1_, int jarg2);
  public final static native int GismoEvent_event_type_get(long jarg1, GismoEvent jarg1_);
  public final static native void GismoEvent_release_object_set(long jarg1, GismoEvent jarg1_, boolean jarg2);
  public final static native boolean GismoEvent_release_object_get(long jarg1, GismoEvent jarg1_);
  public final static native void GismoEvent_status_set(long jarg1, GismoEvent jarg1_, int jarg2);
  public final static native int GismoEvent_status_get(long jarg1, GismoEvent jarg1_);
  /**
   * Allocates a native event and returns its address; delete_GismoEvent is the matching release.
   */
  public final static native long new_GismoEvent();
  public final static native void delete_GismoEvent(long jarg1);
  public final static native void delete_GismoProxyCallback(long jarg1);
  /**
   * The spill callback returns a boolean, while the store-full, add, delete, update and unseal
   * callbacks return nothing; each takes the callback's own address first.
   */
  public final static native boolean GismoProxyCallback_SpillObjectsCallback(long jarg1, GismoProxyCallback jarg1_);
  public final static native void GismoProxyCallback_ObjectStoreFullCallback(long jarg1, GismoProxyCallback jarg1_);
  public final static native void GismoProxyCallback_AddObjectCallback(long jarg1, GismoProxyCallback jarg1_, String jarg2);
  public final static native void GismoProxyCallback_DeleteObjectCallback(long jarg1, GismoProxyCallback jarg1_, String jarg2);
  public final static native void GismoProxyCallback_UpdateObjectCallback(long jarg1, GismoProxyCallback jarg1_, String jarg2, int jarg3);
  public final static native void GismoProxyCallback_UnsealObjectCallback(long jarg1, GismoProxyCallback jarg1_, String jarg2, boolean jarg3);
  /**
   * Allocates a native callback object whose address can be handed to the _0 Start variant.
   */
  public final static native long new_GismoProxyCallback();
  public final static native void delete_GismoProxy(long jarg1);
  /**
   * Start has two variants, both returning an int status: _0 also takes a callback's address and
   * wrapper, _1 takes only the boolean.
   */
  public final static native int GismoProxy_Start__SWIG_0(long jarg1, GismoProxy jarg1_, long jarg2, GismoProxyCallback jarg2_, boolean jarg3);
  public final static native int GismoProxy_Start__SWIG_1(long jarg1, GismoProxy jarg1_, boolean jarg2);
  public final static native void GismoProxy_Stop(long jarg1, GismoProxy jarg1_);
  /**
   * Returns the address of a polled item as a long, which the caller must wrap.
   */
  public final static native long GismoProxy_PollEvent(long jarg1, GismoProxy jarg1_);
  public final static native long GismoProxy_GetConsumedBytes(long jarg1, GismoProxy jarg1_);
  public final static native long GismoProxy_GetAvailableMemory(long jarg1, GismoProxy jarg1_);
  /**
   * No new_GismoProxyClient appears here, so this call on a proxy is the only shown way to obtain
   * a client address.
   */
  public final static native long GismoProxy_CreateGismoProxyClient(long jarg1, GismoProxy jarg1_);
  /**
   * The only shown way to obtain a proxy address is this factory taking a String, since no
   * new_GismoProxy exists; delete_GismoProxy releases it.
   */
  public final static native long GismoProxy_CreateGismoProxy(String jarg1);
  public final static native int GismoBuffer_GetStatus(long jarg1, GismoBuffer jarg1_);
  public final static native long GismoBuffer_GetDataSize(long jarg1, GismoBuffer jarg1_);
  /**
   * The data and metadata pointers come back as raw native addresses in a long, paired with their
   * sizes from the neighbouring getters.
   */
  public final static native long GismoBuffer_GetDataPtr(long jarg1, GismoBuffer jarg1_);
  public final static native long GismoBuffer_GetMetadataSize(long jarg1, GismoBuffer jarg1_);
  public final static native long GismoBuffer_GetMetadataPtr(long jarg1, GismoBuffer jarg1_);
  public final static native void delete_GismoBuffer(long jarg1);
  /**
   * Both byteBuffer and metaByteBuffer return a plain Object, so callers must cast the result;
   * each has one variant taking only the buffer and one taking two extra long arguments.
   */
  public final static native Object GismoBuffer_byteBuffer__SWIG_0(long jarg1, GismoBuffer jarg1_);
  public final static native Object GismoBuffer_byteBuffer__SWIG_1(long jarg1, GismoBuffer jarg1_, long jarg2, long jarg3);
  public final static native Object GismoBuffer_metaByteBuffer__SWIG_0(long jarg1, GismoBuffer jarg1_, long jarg2, long jarg3);
  public final static native Object GismoBuffer_metaByteBuffer__SWIG_1(long jarg1, GismoBuffer jarg1_);
  public final static native long new_GismoBuffer();
  /**
   * Object-record fields follow the same set/get pattern as the event fields, adding an int ref
   * count, an int status and a boolean pending-delete flag.
   */
  public final static native void GismoObjectInfo_object_id_set(long jarg1, GismoObjectInfo jarg1_, String jarg2);
  public final static native String GismoObjectInfo_object_id_get(long jarg1, GismoObjectInfo jarg1_);
  public final static native void GismoObjectInfo_data_size_set(long jarg1, GismoObjectInfo jarg1_, long jarg2);
  public final static native long GismoObjectInfo_data_size_get(long jarg1, GismoObjectInfo jarg1_);
  public final static native void GismoObjectInfo_metadata_size_set(long jarg1, GismoObjectInfo jarg1_, long jarg2);
  public final static native long GismoObjectInfo_metadata_size_get(long jarg1, GismoObjectInfo jarg1_);
  public final static native void GismoObjectInfo_object_status_set(long jarg1, GismoObjectInfo jarg1_, int jarg2);
  public final static native int GismoObjectInfo_object_status_get(long jarg1, GismoObjectInfo jarg1_);
  public final static native void GismoObjectInfo_ref_count_set(long jarg1, GismoObjectInfo jarg1_, int jarg2);
  public final static native int GismoObjectInfo_ref_count_get(long jarg1, GismoObjectInfo jarg1_);
  public final static native void GismoObjectInfo_pending_delete_set(long jarg1, GismoObjectInfo jarg1_, boolean jarg2);
  public final static native boolean GismoObjectInfo_pending_delete_get(long jarg1, GismoObjectInfo jarg1_);
  public final static native long new_GismoObjectInfo();
  public final static native void delete_GismoObjectInfo(long jarg1);
  public final static native void GismoProxyClient_ReleaseObject(long jarg1, GismoProxyClient jarg1_, String jarg2);
  public final static native int GismoProxyClient_Disconnect(long jarg1, GismoProxyClient jarg1_);
  /**
   * Returns the address of a native object as a long; the caller wraps it before reading status,
   * sizes or pointers.
   */
  public final static native long GismoProxyClient_GetObject(long jarg1, GismoProxyClient jarg1_, String jarg2);
  public final static native int GismoProxyClient_AbortObject(long jarg1, GismoProxyClient jarg1_, String jarg2);
  public final static native int GismoProxyClient_SealObject(long jarg1, GismoProxyClient jarg1_, String jarg2, boolean jarg3, boolean jarg4);
  /**
   * CreateObject has two variants returning an address: _1 takes one more long than _0 before the
   * trailing boolean.
   */
  public final static native long GismoProxyClient_CreateObject__SWIG_0(long jarg1, GismoProxyClient jarg1_, String jarg2, long jarg3, boolean jarg4);
  public final static native long GismoProxyClient_CreateObject__SWIG_1(long jarg1, GismoProxyClient jarg1_, String jarg2, long jarg3, long jarg4, boolean jarg5);
  public final static native int GismoProxyClient_DeleteObject(long jarg1, GismoProxyClient jarg1_, String jarg2);
  /**
   * Listing returns the address of a native vector as a long; _1 takes a String argument that _0
   * lacks.
   */
  public final static native long GismoProxyClient_ListObjects__SWIG_0(long jarg1, GismoProxyClient jarg1_);
  public final static native long GismoProxyClient_ListObjects__SWIG_1(long jarg1, GismoProxyClient jarg1_, String jarg2);
  public final static native int GismoProxyClient_UnsealObject(long jarg1, GismoProxyClient jarg1_, String jarg2, long jarg3, boolean jarg4);
  /**
   * The two trailing values cross as BigInteger, which can carry magnitudes beyond a signed long's
   * range, unlike the long arguments used elsewhere.
   */
  public final static native int GismoProxyClient_CompleteObjectUpdate(long jarg1, GismoProxyClient jarg1_, String jarg2, BigInteger jarg3, BigInteger jarg4);
  public final static native int GismoProxyClient_RenameObject(long jarg1, GismoProxyClient jarg1_, String jarg2, String jarg3);
  /**
   * Returns a BigInteger rather than a long, for the same range reason as CompleteObjectUpdate.
   */
  public final static native BigInteger GismoProxyClient_ResetObjectStore(long jarg1, GismoProxyClient jarg1_);
  /**
   * Releases the client address obtained from CreateGismoProxyClient; it must not be used
   * afterwards.
   */
  public final static native void delete_GismoProxyClient(long jarg1);
}
