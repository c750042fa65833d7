/*
 * Controls the proxy itself: starting and stopping it, polling its events, reporting consumed
 * bytes and available memory, and handing out clients. The only public way to obtain one is
 * CreateGismoProxy with a uds_path string. The wrapper it returns, like the client from
 * CreateGismoProxyClient, does not own its native pointer, so delete never calls delete_GismoProxy
 * for it.
 */
package tallafen.gismo;

public class GismoProxy {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected GismoProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GismoProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gismo_proxyJNI.delete_GismoProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Passes the callback's native pointer, or 0 when callback is null, together with the async_s3
   * flag; the int result comes straight from native code.
   */
  public int Start(GismoProxyCallback callback, boolean async_s3) {
    return gismo_proxyJNI.GismoProxy_Start__SWIG_0(
        swigCPtr, this, GismoProxyCallback.getCPtr(callback), callback, async_s3);
  }

  public int Start(boolean async_s3) {
    return gismo_proxyJNI.GismoProxy_Start__SWIG_1(swigCPtr, this, async_s3);
  }

  public void Stop() {
    gismo_proxyJNI.GismoProxy_Stop(swigCPtr, this);
  }

  public GismoEvent PollEvent() {
    return new GismoEvent(gismo_proxyJNI.GismoProxy_PollEvent(swigCPtr, this), true);
  }

  public long GetConsumedBytes() {
    return gismo_proxyJNI.GismoProxy_GetConsumedBytes(swigCPtr, this);
  }

  public long GetAvailableMemory() {
    return gismo_proxyJNI.GismoProxy_GetAvailableMemory(swigCPtr, this);
  }

  public GismoProxyClient CreateGismoProxyClient() {
    long cPtr = gismo_proxyJNI.GismoProxy_CreateGismoProxyClient(swigCPtr, this);
    return (cPtr == 0) ? null : new GismoProxyClient(cPtr, false);
  }

  public static GismoProxy CreateGismoProxy(String uds_path) {
    long cPtr = gismo_proxyJNI.GismoProxy_CreateGismoProxy(uds_path);
    return (cPtr == 0) ? null : new GismoProxy(cPtr, false);
  }
}
