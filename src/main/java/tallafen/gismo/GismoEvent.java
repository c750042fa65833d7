/*
 * Holds one object event as a native struct reached through a pointer; every getter and setter
 * passes the stored pointer and this wrapper to a gismo_proxyJNI call, so no field value is kept
 * on the Java side. An event carries an object id, data and metadata sizes, an event type, a
 * release flag and a status.
 */
package tallafen.gismo;

/**
 * Event about an object reported by the proxy.
 */
public class GismoEvent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing native pointer; cMemoryOwn decides whether delete will pass it to
   * delete_GismoEvent.
   */
  protected GismoEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GismoEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Repeat calls do nothing, because the pointer is zeroed after the first call and the own flag
   * is cleared before the native release, so that release runs at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gismo_proxyJNI.delete_GismoEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setObject_id(String value) {
    gismo_proxyJNI.GismoEvent_object_id_set(swigCPtr, this, value);
  }

  public String getObject_id() {
    return gismo_proxyJNI.GismoEvent_object_id_get(swigCPtr, this);
  }

  public void setData_size(long value) {
    gismo_proxyJNI.GismoEvent_data_size_set(swigCPtr, this, value);
  }

  public long getData_size() {
    return gismo_proxyJNI.GismoEvent_data_size_get(swigCPtr, this);
  }

  public void setMetadata_size(long value) {
    gismo_proxyJNI.GismoEvent_metadata_size_set(swigCPtr, this, value);
  }

  public long getMetadata_size() {
    return gismo_proxyJNI.GismoEvent_metadata_size_get(swigCPtr, this);
  }

  public void setEvent_type(int value) {
    gismo_proxyJNI.GismoEvent_event_type_set(swigCPtr, this, value);
  }

  public int getEvent_type() {
    return gismo_proxyJNI.GismoEvent_event_type_get(swigCPtr, this);
  }

  public void setRelease_object(boolean value) {
    gismo_proxyJNI.GismoEvent_release_object_set(swigCPtr, this, value);
  }

  public boolean getRelease_object() {
    return gismo_proxyJNI.GismoEvent_release_object_get(swigCPtr, this);
  }

  public void setStatus(int value) {
    gismo_proxyJNI.GismoEvent_status_set(swigCPtr, this, value);
  }

  public int getStatus() {
    return gismo_proxyJNI.GismoEvent_status_get(swigCPtr, this);
  }

  public GismoEvent() {
    this(gismo_proxyJNI.new_GismoEvent(), true);
  }
}
