/*
 * Presents a native vector of object info entries as a java.util.List, so standard list code can
 * index, iterate, add and remove on it. Size and contents live only in native memory; the List
 * overrides forward through private do methods to gismo_proxyJNI, and add, remove and removeRange
 * raise modCount first. Elements read out are new wrappers on each call, with ownership that
 * depends on the call.
 */
package tallafen.gismo;

import java.util.AbstractList;
import java.util.RandomAccess;

public class GismoObjectVector extends AbstractList<GismoObjectInfo>
    implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected GismoObjectVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GismoObjectVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gismo_proxyJNI.delete_GismoObjectVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Reserves room for all elements first, then appends them in order; a null array throws
   * NullPointerException at the length read.
   */
  public GismoObjectVector(GismoObjectInfo[] initialElements) {
    this();
    reserve(initialElements.length);

    for (GismoObjectInfo element : initialElements) {
      add(element);
    }
  }

  /**
   * No reserve here, since an Iterable gives no size up front; a null element is added with
   * pointer 0.
   */
  public GismoObjectVector(Iterable<GismoObjectInfo> initialElements) {
    this();
    for (GismoObjectInfo element : initialElements) {
      add(element);
    }
  }

  @Override
  public GismoObjectInfo get(int index) {
    return doGet(index);
  }

  @Override
  public GismoObjectInfo set(int index, GismoObjectInfo e) {
    return doSet(index, e);
  }

  /**
   * Raising modCount makes any iterator opened before this change throw
   * ConcurrentModificationException on its next step.
   */
  @Override
  public boolean add(GismoObjectInfo e) {
    modCount++;
    doAdd(e);
    return true;
  }

  @Override
  public void add(int index, GismoObjectInfo e) {
    modCount++;
    doAdd(index, e);
  }

  @Override
  public GismoObjectInfo remove(int index) {
    modCount++;
    return doRemove(index);
  }

  /**
   * Reached through AbstractList, for example by subList(from, to).clear(); it removes indices
   * from fromIndex up to but not including toIndex.
   */
  @Override
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  @Override
  public int size() {
    return doSize();
  }

  public GismoObjectVector() {
    this(gismo_proxyJNI.new_GismoObjectVector__SWIG_0(), true);
  }

  public GismoObjectVector(GismoObjectVector other) {
    this(gismo_proxyJNI.new_GismoObjectVector__SWIG_1(
             getCPtr(other), other),
        true);
  }

  public long capacity() {
    return gismo_proxyJNI.GismoObjectVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    gismo_proxyJNI.GismoObjectVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return gismo_proxyJNI.GismoObjectVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    gismo_proxyJNI.GismoObjectVector_clear(swigCPtr, this);
  }

  public GismoObjectVector(int count, GismoObjectInfo value) {
    this(gismo_proxyJNI.new_GismoObjectVector__SWIG_2(
             count, GismoObjectInfo.getCPtr(value), value),
        true);
  }

  private int doSize() {
    return gismo_proxyJNI.GismoObjectVector_doSize(swigCPtr, this);
  }

  private void doAdd(GismoObjectInfo x) {
    gismo_proxyJNI.GismoObjectVector_doAdd__SWIG_0(
        swigCPtr, this, GismoObjectInfo.getCPtr(x), x);
  }

  private void doAdd(int index, GismoObjectInfo x) {
    gismo_proxyJNI.GismoObjectVector_doAdd__SWIG_1(
        swigCPtr, this, index, GismoObjectInfo.getCPtr(x), x);
  }

  /**
   * The removed element comes back as an owned wrapper, so its delete or finalizer calls
   * delete_GismoObjectInfo on it.
   */
  private GismoObjectInfo doRemove(int index) {
    return new GismoObjectInfo(
        gismo_proxyJNI.GismoObjectVector_doRemove(swigCPtr, this, index), true);
  }

  /**
   * A new wrapper is built on each call, so two get calls on one index give distinct Java objects;
   * neither owns its pointer, so delete on them never reaches the native release.
   */
  private GismoObjectInfo doGet(int index) {
    return new GismoObjectInfo(
        gismo_proxyJNI.GismoObjectVector_doGet(swigCPtr, this, index), false);
  }

  /**
   * Returns the previous element, as List.set requires, in an owned wrapper.
   */
  private GismoObjectInfo doSet(int index, GismoObjectInfo val) {
    return new GismoObjectInfo(
        gismo_proxyJNI.GismoObjectVector_doSet(
            swigCPtr, this, index, GismoObjectInfo.getCPtr(val), val),
        true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    gismo_proxyJNI.GismoObjectVector_doRemoveRange(
        swigCPtr, this, fromIndex, toIndex);
  }
}
