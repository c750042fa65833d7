/*
 * Checks that GismoObjectVector behaves as a java.util.List of GismoObjectInfo: indexed inserts,
 * replacement, removal, sublist clearing, its four constructors, and rejection of bad indices and
 * nulls. The info helper sets every field of an info to a distinct value, so a field lost on the
 * way into or out of the vector would fail an assertion.
 */
package tallafen.gismo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class GismoObjectVectorTest {
  static {
    System.loadLibrary("gismo_proxy");
  }

  /**
   * Metadata size is data size plus one, so the two read back apart; "c" built with 3 gives 3 and
   * 4.
   */
  private static GismoObjectInfo info(String id, long size) {
    GismoObjectInfo info = new GismoObjectInfo();
    info.setObject_id(id);
    info.setData_size(size);
    info.setMetadata_size(size + 1);
    info.setObject_status(2);
    info.setRef_count(3);
    info.setPending_delete(true);
    return info;
  }

  private static String ids(List<GismoObjectInfo> infos) {
    return infos.stream().map(GismoObjectInfo::getObject_id).collect(Collectors.joining(","));
  }

  @Test
  void vectorIsAListOfInfos() {
    GismoObjectVector vector = new GismoObjectVector();
    assertTrue(vector.isEmpty());
    vector.reserve(10);
    assertTrue(vector.capacity() >= 10);
    vector.add(info("b", 2));
    // Inserting at 0 and then at 2 puts a ahead of b and c between b and d, giving a,b,c,d.
    vector.add(0, info("a", 1));
    vector.add(info("d", 4));
    vector.add(2, info("c", 3));
    assertEquals("a,b,c,d", ids(vector));
    GismoObjectInfo c = vector.get(2);
    assertEquals(3, c.getData_size());
    assertEquals(4, c.getMetadata_size());
    assertEquals(2, c.getObject_status());
    assertEquals(3, c.getRef_count());
    assertTrue(c.getPending_delete());

    // set returns the replaced element with its own values, not the new one.
    GismoObjectInfo old = vector.set(1, info("B", 20));
    assertEquals("b", old.getObject_id());
    assertEquals(2, old.getData_size());
    assertEquals(20, vector.get(1).getData_size());
    GismoObjectInfo removed = vector.remove(0);
    assertEquals("a", removed.getObject_id());
    assertEquals("B,c,d", ids(vector));
    // Clearing the sublist removes B and c from the vector itself.
    vector.subList(0, 2).clear();
    assertEquals("d", ids(vector));
    assertEquals(1, vector.size());
    assertFalse(vector.isEmpty());

    assertEquals("x,y", ids(new GismoObjectVector(new GismoObjectInfo[] {info("x", 1), info("y", 2)})));
    assertEquals("d,e", ids(new GismoObjectVector(List.of(vector.get(0), info("e", 5)))));
    assertEquals("z,z,z", ids(new GismoObjectVector(3, info("z", 1))));
    // The copy still holds d, with metadata size 5, after the source is cleared.
    GismoObjectVector copy = new GismoObjectVector(vector);
    vector.clear();
    assertTrue(vector.isEmpty());
    assertEquals("d", ids(copy));
    assertEquals(5, copy.get(0).getMetadata_size());
  }

  @Test
  void vectorRejectsBadIndicesAndNulls() {
    GismoObjectVector vector = new GismoObjectVector(1, info("a", 1));
    // With one element, get(1) is out of range, and add accepts indices only up to the size, so 2
    // is rejected.
    assertThrows(IndexOutOfBoundsException.class, () -> vector.get(1));
    assertThrows(IndexOutOfBoundsException.class, () -> vector.add(2, info("b", 1)));
    assertThrows(IndexOutOfBoundsException.class, () -> vector.removeRange(0, 2));
    assertThrows(NullPointerException.class, () -> vector.add(null));
    assertThrows(NullPointerException.class, () -> vector.set(0, null));
    assertThrows(NullPointerException.class, () -> new GismoObjectVector((GismoObjectVector) null));
    // None of the failed calls above changed the single element.
    assertEquals("a", ids(vector));
  }
}
