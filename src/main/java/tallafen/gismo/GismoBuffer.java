package tallafen.gismo;

/**
 * Wrapper of a gismo buffer holding the data and metadata of an object.
 */
public class GismoBuffer {
  /**
   * Address of the native buffer. It is zero after delete.
   */
  private transient long swigCPtr;
  /**
   * When true, delete frees the native buffer. When false, the native side keeps it.
   */
  protected transient boolean swigCMemOwn;

  protected GismoBuffer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GismoBuffer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees an owned buffer when it is garbage collected, even if delete is never called.
   */
  protected void finalize() {
    delete();
  }

  /**
   * A second call does nothing. The flag is cleared before the native delete and the address is
   * zeroed after it, so the buffer is freed at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gismo_proxyJNI.delete_GismoBuffer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Describe the status in the buffer.
   *
   * @return the status code of the buffer.
   */
  public int GetStatus() {
    return gismo_proxyJNI.GismoBuffer_GetStatus(swigCPtr, this);
  }

  // The object data size.
  public long GetDataSize() {
    return gismo_proxyJNI.GismoBuffer_GetDataSize(swigCPtr, this);
  }

  // The pointer of the object data.
  public SWIGTYPE_p_unsigned_char GetDataPtr() {
    // The wrapper does not own this memory, so it is valid only while this buffer lives. A zero
    // address becomes null.
    long cPtr = gismo_proxyJNI.GismoBuffer_GetDataPtr(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  /**
   * The object metadata size.
   */
  public long GetMetadataSize() {
    return gismo_proxyJNI.GismoBuffer_GetMetadataSize(swigCPtr, this);
  }

  /**
   * The pointer of the metadata in the object.
   */
  public SWIGTYPE_p_unsigned_char GetMetadataPtr() {
    long cPtr = gismo_proxyJNI.GismoBuffer_GetMetadataPtr(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  /**
   * The object data.
   */
  public Object byteBuffer() {
    return gismo_proxyJNI.GismoBuffer_byteBuffer__SWIG_0(swigCPtr, this);
  }

  /**
   * Portion of the object data from offset of size length.
   *
   * @param offset the offset of the data to read.
   * @param length the data length to read.
   */
  public Object byteBuffer(long offset, long length) {
    return gismo_proxyJNI.GismoBuffer_byteBuffer__SWIG_1(swigCPtr, this, offset, length);
  }

  /**
   * Portion of the object metadata from offset of size length.
   *
   * @param offset the offset of the metadata to read.
   * @param length the metadata length to read.
   */
  public Object metaByteBuffer(long offset, long length) {
    return gismo_proxyJNI.GismoBuffer_metaByteBuffer__SWIG_0(swigCPtr, this, offset, length);
  }

  /**
   * The object metadata.
   */
  public Object metaByteBuffer() {
    return gismo_proxyJNI.GismoBuffer_metaByteBuffer__SWIG_1(swigCPtr, this);
  }

  /**
   * Allocates a new native buffer that this wrapper owns and frees on delete.
   */
  public GismoBuffer() {
    this(gismo_proxyJNI.new_GismoBuffer(), true);
  }
}
