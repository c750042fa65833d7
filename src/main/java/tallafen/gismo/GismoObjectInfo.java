/*
 * Describes one entry of the object store as a native struct: object id, data and metadata sizes,
 * object status, a reference count and a pending delete flag. Each accessor passes the stored
 * pointer to a gismo_proxyJNI call, so reads and writes go straight to native memory. Wrappers may
 * or may not own that struct, and GismoObjectVector hands out both kinds.
 */
package tallafen.gismo;

/**
 * Information about an object in the object store.
 */
public class GismoObjectInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * With cMemoryOwn false, delete only forgets the pointer and never calls delete_GismoObjectInfo;
   * GismoObjectVector.get wraps elements this way.
   */
  protected GismoObjectInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GismoObjectInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * After delete the pointer is 0, and any later accessor passes that 0 on to the native call.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gismo_proxyJNI.delete_GismoObjectInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setObject_id(String value) {
    gismo_proxyJNI.GismoObjectInfo_object_id_set(swigCPtr, this, value);
  }

  public String getObject_id() {
    return gismo_proxyJNI.GismoObjectInfo_object_id_get(swigCPtr, this);
  }

  public void setData_size(long value) {
    gismo_proxyJNI.GismoObjectInfo_data_size_set(swigCPtr, this, value);
  }

  public long getData_size() {
    return gismo_proxyJNI.GismoObjectInfo_data_size_get(swigCPtr, this);
  }

  public void setMetadata_size(long value) {
    gismo_proxyJNI.GismoObjectInfo_metadata_size_set(swigCPtr, this, value);
  }

  public long getMetadata_size() {
    return gismo_proxyJNI.GismoObjectInfo_metadata_size_get(swigCPtr, this);
  }

  public void setObject_status(int value) {
    gismo_proxyJNI.GismoObjectInfo_object_status_set(swigCPtr, this, value);
  }

  public int getObject_status() {
    return gismo_proxyJNI.GismoObjectInfo_object_status_get(swigCPtr, this);
  }

  public void setRef_count(int value) {
    gismo_proxyJNI.GismoObjectInfo_ref_count_set(swigCPtr, this, value);
  }

  public int getRef_count() {
    return gismo_proxyJNI.GismoObjectInfo_ref_count_get(swigCPtr, this);
  }

  public void setPending_delete(boolean value) {
    gismo_proxyJNI.GismoObjectInfo_pending_delete_set(swigCPtr, this, value);
  }

  public boolean getPending_delete() {
    return gismo_proxyJNI.GismoObjectInfo_pending_delete_get(swigCPtr, this);
  }

  public GismoObjectInfo() {
    this(gismo_proxyJNI.new_GismoObjectInfo(), true);
  }
}
