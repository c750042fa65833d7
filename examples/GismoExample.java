/*
 * Stores each ID=TEXT argument after the socket path as an object of one proxy, reads each back,
 * then prints the store listing and the queued events and deletes every listed object. Each object
 * is created, written, sealed and released before any read, and the client is disconnected before
 * the proxy is stopped.
 */
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import tallafen.gismo.GismoBuffer;
import tallafen.gismo.GismoEvent;
import tallafen.gismo.GismoObjectInfo;
import tallafen.gismo.GismoProxy;
import tallafen.gismo.GismoProxyClient;

/**
 * Stores each ID=TEXT argument as an object of the gismo proxy for SOCKET_PATH, reads the objects
 * back, lists them, prints the proxy's events and deletes them again.
 */
public class GismoExample {
  public static void main(String[] args) {
    System.loadLibrary("gismo_proxy");
    // An empty path makes CreateGismoProxy return null, which the check below reports.
    GismoProxy proxy = GismoProxy.CreateGismoProxy(args.length > 0 ? args[0] : "");
    if (proxy == null) {
      System.out.println("No proxy was made: the socket path is empty.");
      return;
    }
    proxy.Start(false);
    GismoProxyClient client = proxy.CreateGismoProxyClient();
    for (int i = 1; i < args.length; i++) {
      // The limit of 2 splits at the first '=' only, so "k=a=b" stores "a=b"; an argument without
      // '=' stores empty text.
      String[] pair = args[i].split("=", 2);
      String id = pair[0];
      byte[] text = (pair.length > 1 ? pair[1] : "").getBytes(StandardCharsets.UTF_8);
      GismoBuffer buffer = client.CreateObject(id, text.length, false);
      if (buffer.GetStatus() != 0) {
        System.out.println("Create " + id + ": status " + buffer.GetStatus());
        continue;
      }
      // A zero-length object has no data buffer, so the put is skipped for empty text.
      if (text.length > 0) {
        ((ByteBuffer) buffer.byteBuffer()).put(text);
      }
      client.SealObject(id, false, false);
      // Releasing drops the hold CreateObject took, so objects are not left held by this loop.
      client.ReleaseObject(id);
    }
    for (int i = 1; i < args.length; i++) {
      String id = args[i].split("=", 2)[0];
      GismoBuffer buffer = client.GetObject(id);
      if (buffer.GetStatus() != 0) {
        System.out.println("Get " + id + ": status " + buffer.GetStatus());
        continue;
      }
      ByteBuffer data = (ByteBuffer) buffer.byteBuffer();
      // data is null for zero-length objects, which then print as empty text.
      byte[] text = new byte[data == null ? 0 : data.remaining()];
      if (data != null) {
        data.get(text);
      }
      System.out.println(id + ": " + new String(text, StandardCharsets.UTF_8));
      client.ReleaseObject(id);
    }
    for (GismoObjectInfo info : client.ListObjects()) {
      System.out.println("Listed " + info.getObject_id() + ": " + info.getData_size() + " data bytes, "
          + info.getMetadata_size() + " metadata bytes");
    }
    // PollEvent returns type 0 once the queue is empty, which ends the loop.
    for (GismoEvent event = proxy.PollEvent(); event.getEvent_type() != 0; event = proxy.PollEvent()) {
      System.out.println("Event " + event.getEvent_type() + " on " + event.getObject_id()
          + ", status " + event.getStatus());
    }
    System.out.println("Consumed bytes: " + proxy.GetConsumedBytes());
    // Deletes everything the store lists, including objects not named in the arguments.
    for (GismoObjectInfo info : client.ListObjects()) {
      client.DeleteObject(info.getObject_id());
    }
    client.Disconnect();
    proxy.Stop();
  }
}
