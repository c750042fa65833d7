/*
 * Event type codes are read from native code when the interface is first initialized, so they are
 * not compile-time constants and cannot be used as switch case labels.
 */
package tallafen.gismo;

public interface gismo_proxyConstants {
  // GismoEvent event types
  static final int ObjectAddEvent = gismo_proxyJNI.ObjectAddEvent_get();
  static final int ObjectDeleteEvent =
      gismo_proxyJNI.ObjectDeleteEvent_get();
  static final int ObjectUpdateEvent = gismo_proxyJNI.ObjectUpdateEvent_get();
  static final int ObjectStoreFullEvent =
      gismo_proxyJNI
          .ObjectStoreFullEvent_get();
  static final int ObjectUnsealEvent = gismo_proxyJNI.ObjectUnsealEvent_get();
}
