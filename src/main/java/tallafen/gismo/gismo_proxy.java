/*
 * Empty class that exposes the event type constants by implementing gismo_proxyConstants.
 */
package tallafen.gismo;

public class gismo_proxy implements gismo_proxyConstants {}
