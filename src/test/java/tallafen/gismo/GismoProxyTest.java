/*
 * Drives GismoProxy and GismoProxyClient end to end: proxy creation per socket path, start and
 * stop, the object calls from create to update, the event queue, reset and spilling under memory
 * pressure. Since one path always yields the same proxy, most tests start one on a path of their
 * own through proxy, keeping objects and events apart. Results are checked as the plain status
 * numbers each call returns or GismoBuffer and GismoEvent carry.
 */
package tallafen.gismo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class GismoProxyTest {
  static {
    System.loadLibrary("gismo_proxy");
  }

  /** A started proxy of its own for each test. */
  private static GismoProxy proxy(String name) {
    GismoProxy proxy = GismoProxy.CreateGismoProxy("/tmp/gismo-test-" + name + ".sock");
    assertEquals(0, proxy.Start(false));
    return proxy;
  }

  /** Creates a sealed object holding text, still held once by the client. */
  private static void put(GismoProxyClient client, String id, String text) {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    GismoBuffer buffer = client.CreateObject(id, bytes.length, false);
    assertEquals(0, buffer.GetStatus());
    ((ByteBuffer) buffer.byteBuffer()).put(bytes);
    assertEquals(0, client.SealObject(id, false, false));
  }

  private static String text(Object buffer) {
    ByteBuffer bytes = (ByteBuffer) buffer;
    byte[] out = new byte[bytes.remaining()];
    bytes.get(out);
    return new String(out, StandardCharsets.UTF_8);
  }

  private static String ids(GismoObjectVector infos) {
    return infos.stream().map(GismoObjectInfo::getObject_id).collect(Collectors.joining(","));
  }

  /** Polls up to the next event of this type. */
  private static GismoEvent next(GismoProxy proxy, int type) {
    GismoEvent event = proxy.PollEvent();
    while (event.getEvent_type() != type) {
      // Type 0 means the queue ran dry before the wanted type, so the test fails instead of
      // looping forever.
      assertNotEquals(0, event.getEvent_type(), "no event of type " + type);
      event = proxy.PollEvent();
    }
    return event;
  }

  @Test
  void samePathGivesSameProxy() {
    GismoProxy proxy = GismoProxy.CreateGismoProxy("/tmp/gismo-test-same.sock");
    // The native pointers match for the same path and differ for another one.
    assertEquals(GismoProxy.getCPtr(proxy),
        GismoProxy.getCPtr(GismoProxy.CreateGismoProxy("/tmp/gismo-test-same.sock")));
    assertNotEquals(GismoProxy.getCPtr(proxy),
        GismoProxy.getCPtr(GismoProxy.CreateGismoProxy("/tmp/gismo-test-other.sock")));
    assertNull(GismoProxy.CreateGismoProxy(""));
    assertNull(GismoProxy.CreateGismoProxy(null));
  }

  @Test
  void clientsWorkOnlyWhileStartedAndConnected() {
    GismoProxy proxy = GismoProxy.CreateGismoProxy("/tmp/gismo-test-lifecycle.sock");
    // No client exists before Start, and a second Start returns 3.
    assertNull(proxy.CreateGismoProxyClient());
    assertEquals(0, proxy.Start(false));
    assertEquals(3, proxy.Start(false));
    GismoProxyClient client = proxy.CreateGismoProxyClient();
    // The client outlives Stop, but its calls return 5 until the proxy starts again.
    proxy.Stop();
    assertEquals(5, client.CreateObject("a", 1, false).GetStatus());
    assertEquals(0, proxy.Start(false));
    assertEquals(0, client.CreateObject("a", 1, false).GetStatus());
    // After Disconnect its calls return 5 and it lists nothing, yet a new client still finds the
    // unsealed "a".
    assertEquals(0, client.Disconnect());
    assertEquals(5, client.SealObject("a", false, false));
    assertEquals(5, client.Disconnect());
    assertTrue(client.ListObjects().isEmpty());
    assertEquals(1, proxy.CreateGismoProxyClient().ListObjects().size());
  }

  @Test
  void createWriteSealAndAbort() {
    GismoProxyClient client = proxy("create").CreateGismoProxyClient();
    GismoBuffer buffer = client.CreateObject("a", 3, 2, false);
    assertEquals(0, buffer.GetStatus());
    assertEquals(3, buffer.GetDataSize());
    assertEquals(2, buffer.GetMetadataSize());
    ((ByteBuffer) buffer.byteBuffer()).put("abc".getBytes(StandardCharsets.UTF_8));
    ((ByteBuffer) buffer.metaByteBuffer()).put("md".getBytes(StandardCharsets.UTF_8));
    assertEquals(0, client.SealObject("a", false, false));
    // A second seal and an abort of the sealed object both return 3; creating an existing id
    // returns 2.
    assertEquals(3, client.SealObject("a", false, false));
    assertEquals(3, client.AbortObject("a"));
    assertEquals(2, client.CreateObject("a", 1, false).GetStatus());
    // A zero-size object has no data buffer; once aborted it is gone, and sealing it returns 1.
    assertNull(client.CreateObject("b", 0, false).byteBuffer());
    assertEquals(0, client.AbortObject("b"));
    assertEquals(1, client.SealObject("b", false, false));
    assertEquals("a", ids(client.ListObjects()));
    assertThrows(NullPointerException.class, () -> client.CreateObject(null, 1, false));
  }

  @Test
  void getReadsSealedObjects() {
    GismoProxyClient client = proxy("get").CreateGismoProxyClient();
    GismoBuffer created = client.CreateObject("a", 5, 2, false);
    ((ByteBuffer) created.byteBuffer()).put("hello".getBytes(StandardCharsets.UTF_8));
    ((ByteBuffer) created.metaByteBuffer()).put("md".getBytes(StandardCharsets.UTF_8));
    assertEquals(3, client.GetObject("a").GetStatus());
    assertEquals(0, client.SealObject("a", false, false));
    GismoBuffer buffer = client.GetObject("a");
    assertEquals(0, buffer.GetStatus());
    assertEquals("hello", text(buffer.byteBuffer()));
    assertEquals("md", text(buffer.metaByteBuffer()));
    // byteBuffer(offset, length) views part of the data: 1 and 3 over "hello" give "ell", while 3
    // + 3 passes the 5 bytes and throws.
    assertEquals("ell", text(buffer.byteBuffer(1, 3)));
    assertEquals("d", text(buffer.metaByteBuffer(1, 1)));
    assertThrows(IndexOutOfBoundsException.class, () -> buffer.byteBuffer(3, 3));
    // Two holds, from CreateObject and GetObject; three releases end at 0, so the count does not
    // drop below zero.
    assertEquals(2, client.ListObjects().get(0).getRef_count());
    client.ReleaseObject("a");
    client.ReleaseObject("a");
    client.ReleaseObject("a");
    assertEquals(0, client.ListObjects().get(0).getRef_count());
    assertEquals(1, client.GetObject("missing").GetStatus());
  }

  @Test
  void deleteIsPendingWhileHeld() {
    GismoProxyClient client = proxy("delete").CreateGismoProxyClient();
    put(client, "held", "x");
    put(client, "free", "y");
    client.ReleaseObject("free");
    // An unheld object goes at once; a held one returns 0 but stays listed with pending_delete
    // until its release removes it, after which delete returns 1.
    assertEquals(0, client.DeleteObject("free"));
    assertEquals(0, client.DeleteObject("held"));
    GismoObjectInfo info = client.ListObjects().get(0);
    assertEquals("held", info.getObject_id());
    assertTrue(info.getPending_delete());
    client.ReleaseObject("held");
    assertTrue(client.ListObjects().isEmpty());
    assertEquals(1, client.DeleteObject("held"));
  }

  @Test
  void listAllAndByPrefix() {
    GismoProxyClient client = proxy("list").CreateGismoProxyClient();
    put(client, "b/2", "bb");
    put(client, "a/1", "a");
    client.CreateObject("b/1", 3, 4, false);
    // Listing is ordered by id, not by creation order.
    assertEquals("a/1,b/1,b/2", ids(client.ListObjects()));
    GismoObjectVector b = client.ListObjects("b/");
    assertEquals("b/1,b/2", ids(b));
    assertEquals(3, b.get(0).getData_size());
    assertEquals(4, b.get(0).getMetadata_size());
    // The unsealed b/1 lists with status 1 and the requested 3 and 4 bytes; the sealed b/2 lists
    // with 2 and the one hold from put.
    assertEquals(1, b.get(0).getObject_status());
    assertEquals(2, b.get(1).getObject_status());
    assertEquals(1, b.get(1).getRef_count());
    assertFalse(b.get(1).getPending_delete());
    assertTrue(client.ListObjects("c").isEmpty());
  }

  @Test
  void renameMovesTheObject() {
    GismoProxyClient client = proxy("rename").CreateGismoProxyClient();
    put(client, "a", "text");
    put(client, "b", "other");
    // A missing source returns 1 and an existing target 2; only the third call moves a to c,
    // keeping its bytes.
    assertEquals(1, client.RenameObject("missing", "c"));
    assertEquals(2, client.RenameObject("a", "b"));
    assertEquals(0, client.RenameObject("a", "c"));
    assertEquals("b,c", ids(client.ListObjects()));
    assertEquals("text", text(client.GetObject("c").byteBuffer()));
  }

  @Test
  void eventsReportChanges() {
    GismoProxy proxy = GismoProxy.CreateGismoProxy("/tmp/gismo-test-events.sock");
    GismoProxyCallback callback = new GismoProxyCallback();
    assertEquals(0, proxy.Start(callback, false));
    GismoProxyClient client = proxy.CreateGismoProxyClient();
    client.CreateObject("a", 3, 2, false);
    client.SealObject("a", false, false);
    client.ReleaseObject("a");
    client.DeleteObject("a");
    // The callback queues an event for "b" behind those the client calls produced.
    callback.AddObjectCallback("b");

    // Events come in call order: add with sizes for the create, update with status 2 for the seal,
    // then delete; the release queued nothing in between.
    GismoEvent add = proxy.PollEvent();
    assertEquals(gismo_proxy.ObjectAddEvent, add.getEvent_type());
    assertEquals("a", add.getObject_id());
    assertEquals(3, add.getData_size());
    assertEquals(2, add.getMetadata_size());
    GismoEvent update = proxy.PollEvent();
    assertEquals(gismo_proxy.ObjectUpdateEvent, update.getEvent_type());
    assertEquals(2, update.getStatus());
    GismoEvent delete = proxy.PollEvent();
    assertEquals(gismo_proxy.ObjectDeleteEvent, delete.getEvent_type());
    assertEquals("a", delete.getObject_id());
    assertEquals("b", proxy.PollEvent().getObject_id());
    GismoEvent none = proxy.PollEvent();
    assertEquals(0, none.getEvent_type());
    assertEquals("", none.getObject_id());
    // The five event-type constants are distinct.
    assertEquals(5, Set.of(gismo_proxy.ObjectAddEvent, gismo_proxy.ObjectDeleteEvent,
        gismo_proxy.ObjectUpdateEvent, gismo_proxy.ObjectStoreFullEvent,
        gismo_proxy.ObjectUnsealEvent).size());
    proxy.Stop();
  }

  @Test
  void updateInPlace() {
    GismoProxy proxy = proxy("update");
    GismoProxyClient client = proxy.CreateGismoProxyClient();
    put(client, "a", "old");
    GismoBuffer held = client.GetObject("a");
    assertEquals(3, client.CompleteObjectUpdate("a", BigInteger.ONE, BigInteger.ZERO));
    // Unsealing with -1 queues an unseal event asking for release; a second unseal, and a get
    // while unsealed, return 3.
    assertEquals(0, client.UnsealObject("a", -1, false));
    assertTrue(next(proxy, gismo_proxy.ObjectUnsealEvent).getRelease_object());
    assertEquals(3, client.UnsealObject("a", -1, false));
    assertEquals(3, client.GetObject("a").GetStatus());
    assertEquals(1, client.UnsealObject("missing", 1, false));
    ((ByteBuffer) held.byteBuffer()).put("new".getBytes(StandardCharsets.UTF_8));
    assertEquals(3, client.CompleteObjectUpdate("a", BigInteger.ONE, BigInteger.ZERO));
    BigInteger allOnes = BigInteger.TWO.pow(64).subtract(BigInteger.ONE);
    // ONE is refused again, while 2^64-1 completes the update, queuing an update with status 2 and
    // exposing "new".
    assertEquals(0, client.CompleteObjectUpdate("a", allOnes, BigInteger.ZERO));
    assertEquals(2, next(proxy, gismo_proxy.ObjectUpdateEvent).getStatus());
    assertEquals("new", text(client.GetObject("a").byteBuffer()));
  }

  @Test
  void resetRemovesEveryObject() {
    GismoProxy proxy = proxy("reset");
    GismoProxyClient client = proxy.CreateGismoProxyClient();
    put(client, "a", "abc");
    client.CreateObject("b", 2, 1, false);
    // 6 is 3 data bytes of a plus 2 data and 1 metadata byte of b.
    assertEquals(BigInteger.valueOf(6), client.ResetObjectStore());
    // One delete event per object, in id order.
    assertEquals("a", next(proxy, gismo_proxy.ObjectDeleteEvent).getObject_id());
    assertEquals("b", next(proxy, gismo_proxy.ObjectDeleteEvent).getObject_id());
    assertTrue(client.ListObjects().isEmpty());
    assertEquals(0, proxy.GetConsumedBytes());
    // The empty store has all 64 MiB, 64 << 20 bytes, available.
    assertEquals(64 << 20, proxy.GetAvailableMemory());
  }

  @Test
  void fullMemorySpillsUnpinnedObjects() {
    GismoProxy proxy = proxy("spill");
    GismoProxyClient client = proxy.CreateGismoProxyClient();
    int mib = 1 << 20;
    // pinned is sealed with the last flag set and free without it; after both releases 20 + 30 =
    // 50 MiB are consumed.
    client.CreateObject("pinned", 20 * mib, false);
    client.SealObject("pinned", false, true);
    client.CreateObject("free", 30 * mib, false);
    client.SealObject("free", false, false);
    client.ReleaseObject("pinned");
    client.ReleaseObject("free");
    assertEquals(50 * mib, proxy.GetConsumedBytes());

    // 50 + 20 MiB exceeds 64, so free is spilled: consumption drops to 20 + 20 = 40 MiB, leaving
    // 24.
    assertEquals(0, client.CreateObject("big", 20 * mib, false).GetStatus());
    // The seals queued update events with status 2 first, so updates are skipped until one with
    // status 4.
    GismoEvent spilled = next(proxy, gismo_proxy.ObjectUpdateEvent);
    while (spilled.getStatus() != 4) {
      spilled = next(proxy, gismo_proxy.ObjectUpdateEvent);
    }
    assertEquals("free", spilled.getObject_id());
    assertEquals(4, client.ListObjects("free").get(0).getObject_status());
    assertEquals(2, client.ListObjects("pinned").get(0).getObject_status());
    assertEquals(40 * mib, proxy.GetConsumedBytes());
    assertEquals(24 * mib, proxy.GetAvailableMemory());

    assertEquals(0, client.AbortObject("big"));
    // Aborting big frees 20 MiB; getting free restores it with status 2, back to 50 MiB.
    assertEquals(0, client.GetObject("free").GetStatus());
    assertEquals(2, client.ListObjects("free").get(0).getObject_status());
    assertEquals(50 * mib, proxy.GetConsumedBytes());
    // With free held by that get and pinned kept, 50 + 20 MiB again exceeds 64; the create returns
    // 4 and a store-full event is queued.
    assertEquals(4, client.CreateObject("huge", 20 * mib, false).GetStatus());
    next(proxy, gismo_proxy.ObjectStoreFullEvent);
  }
}
