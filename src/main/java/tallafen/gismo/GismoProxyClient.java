/*
 * Performs object store operations over one client: create, seal, unseal, get, release, abort,
 * delete, rename and list objects, plus store reset and disconnect. Every call forwards the stored
 * native pointer and its arguments to gismo_proxyJNI, and most return an int result from native
 * code. Calls that hand back a buffer or an object list wrap the native result in a new owned
 * wrapper, whose delete releases that result.
 */
package tallafen.gismo;

import java.math.BigInteger;

/**
 * Client connection to the Gismo proxy for operations on the object store.
 */
public class GismoProxyClient {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected GismoProxyClient(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GismoProxyClient obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gismo_proxyJNI.delete_GismoProxyClient(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void ReleaseObject(String object_id) {
    gismo_proxyJNI.GismoProxyClient_ReleaseObject(swigCPtr, this, object_id);
  }

  public int Disconnect() {
    return gismo_proxyJNI.GismoProxyClient_Disconnect(swigCPtr, this);
  }

  /**
   * The returned wrapper owns the native buffer, so delete on it calls delete_GismoBuffer; the
   * object id is passed through unchanged.
   */
  public GismoBuffer GetObject(String object_id) {
    return new GismoBuffer(gismo_proxyJNI.GismoProxyClient_GetObject(swigCPtr, this, object_id),
        true);
  }

  public int AbortObject(String object_id) {
    return gismo_proxyJNI.GismoProxyClient_AbortObject(swigCPtr, this, object_id);
  }

  public int SealObject(String object_id, boolean _async, boolean is_pinned) {
    return gismo_proxyJNI.GismoProxyClient_SealObject(swigCPtr, this, object_id, _async, is_pinned);
  }

  /**
   * The overload below also takes a metadata_len; both wrap the native result as an owned
   * GismoBuffer.
   */
  public GismoBuffer CreateObject(
      String object_id, long data_len, boolean _async) {
    return new GismoBuffer(gismo_proxyJNI.GismoProxyClient_CreateObject__SWIG_0(
        swigCPtr, this, object_id, data_len, _async), true);
  }

  public GismoBuffer CreateObject(
      String object_id, long data_len, long metadata_len, boolean _async) {
    return new GismoBuffer(gismo_proxyJNI.GismoProxyClient_CreateObject__SWIG_1(
        swigCPtr, this, object_id, data_len, metadata_len, _async), true);
  }

  public int DeleteObject(String object_id) {
    return gismo_proxyJNI.GismoProxyClient_DeleteObject(swigCPtr, this, object_id);
  }

  public GismoObjectVector ListObjects() {
    return new GismoObjectVector(
        gismo_proxyJNI.GismoProxyClient_ListObjects__SWIG_0(swigCPtr, this), true);
  }

  /**
   * prefix is passed to native code as is; the no-argument overload calls a separate native entry.
   */
  public GismoObjectVector ListObjects(String prefix) {
    return new GismoObjectVector(
        gismo_proxyJNI.GismoProxyClient_ListObjects__SWIG_1(swigCPtr, this, prefix), true);
  }

  public int UnsealObject(String object_id, long handle, boolean _async) {
    return gismo_proxyJNI.GismoProxyClient_UnsealObject(swigCPtr, this, object_id, handle, _async);
  }

  /**
   * completion_id and update_type are passed as BigInteger, which is not limited to the long
   * range.
   */
  public int CompleteObjectUpdate(
      String object_id, BigInteger completion_id, BigInteger update_type) {
    return gismo_proxyJNI.GismoProxyClient_CompleteObjectUpdate(
        swigCPtr, this, object_id, completion_id, update_type);
  }

  public int RenameObject(String src_object_id, String dest_object_id) {
    return gismo_proxyJNI.GismoProxyClient_RenameObject(swigCPtr, this, src_object_id, dest_object_id);
  }

  /**
   * Returns a BigInteger from native code rather than an int.
   */
  public BigInteger ResetObjectStore() {
    return gismo_proxyJNI.GismoProxyClient_ResetObjectStore(swigCPtr, this);
  }
}
