/*
 * Checks that Comparisons.compare puts null before any value, treats two nulls as equal, and
 * otherwise follows natural order for strings and integers.
 */
package app.comparison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ComparisonsTest {

  @Test
  public void nullsComeFirstThenNaturalOrder() {
    assertEquals(0, Comparisons.compare(null, null));
    assertTrue(Comparisons.compare(null, "a") < 0);
    assertTrue(Comparisons.compare("a", null) > 0);
    assertTrue(Comparisons.compare("a", "b") < 0);
    assertEquals(0, Comparisons.compare(3, 3));
  }
}
