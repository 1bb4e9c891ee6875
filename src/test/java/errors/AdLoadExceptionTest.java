/*
 * Pins AdLoadException's message for three mixes of string and AdapterInfo parts, with each shown
 * part ending in a newline and null strings left out, and checks that a trailing Throwable becomes
 * the cause rather than a line.
 */
package errors;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class AdLoadExceptionTest {

    @Test
    public void messageListsTheGivenPartsOnePerLine() {
        AdapterInfo admob12 = new AdapterInfo("admob", 1, 2);
        AdapterInfo unity12 = new AdapterInfo("unity", 1, 2);
        Throwable cause = new IllegalStateException();
        AdLoadException all = new AdLoadException("no fill", admob12, "then", new AdapterInfo("admob", 1, 3), "giving up", cause);
        assertEquals("no fill\nadmob 1.2\nthen\nadmob 1.3\ngiving up\n", all.getMessage());
        assertSame(cause, all.getCause());
        assertEquals("no fill\nthen\nunity 1.2\n", new AdLoadException("no fill", admob12, "then", unity12).getMessage());
        assertEquals("admob 1.2\nunity 1.2\n", new AdLoadException(null, admob12, null, unity12).getMessage());
    }
}
