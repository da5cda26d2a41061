/*
 * Checks that StreamUtils.countBytes counts all 10000 bytes of a stream and gives 0 for an empty
 * one.
 */
package app.io.streams;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

public class StreamUtilsTest {

    @Test
    public void countsEveryByteAcrossBuffers() throws IOException {
        assertEquals(10000L, StreamUtils.countBytes(new ByteArrayInputStream(new byte[10000])));
        assertEquals(0L, StreamUtils.countBytes(new ByteArrayInputStream(new byte[0])));
    }
}
