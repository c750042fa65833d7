/*
 * Lists the notifications the proxy can raise: spill objects, store full, and object add, delete,
 * update and unseal. Each method forwards to gismo_proxyJNI with this instance's pointer and the
 * object id plus any status or release flag. GismoProxy.Start takes one of these and passes its
 * native pointer.
 */
package tallafen.gismo;

public class GismoProxyCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected GismoProxyCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GismoProxyCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gismo_proxyJNI.delete_GismoProxyCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean SpillObjectsCallback() {
    return gismo_proxyJNI.GismoProxyCallback_SpillObjectsCallback(swigCPtr, this);
  }

  public void ObjectStoreFullCallback() {
    gismo_proxyJNI.GismoProxyCallback_ObjectStoreFullCallback(swigCPtr, this);
  }

  public void AddObjectCallback(String object_id) {
    gismo_proxyJNI.GismoProxyCallback_AddObjectCallback(swigCPtr, this, object_id);
  }

  public void DeleteObjectCallback(String object_id) {
    gismo_proxyJNI.GismoProxyCallback_DeleteObjectCallback(swigCPtr, this, object_id);
  }

  /**
   * object_status is passed on as a plain int with no check on the Java side.
   */
  public void UpdateObjectCallback(String object_id, int object_status) {
    gismo_proxyJNI.GismoProxyCallback_UpdateObjectCallback(
        swigCPtr, this, object_id, object_status);
  }

  public void UnsealObjectCallback(String object_id, boolean release_object) {
    gismo_proxyJNI.GismoProxyCallback_UnsealObjectCallback(
        swigCPtr, this, object_id, release_object);
  }

  public GismoProxyCallback() {
    this(gismo_proxyJNI.new_GismoProxyCallback(), true);
  }
}
