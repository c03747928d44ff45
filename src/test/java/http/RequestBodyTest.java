/*
 * Builds request bodies from a string and from a byte range, and checks each body's content type,
 * length and written bytes.
 */
package http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import okhttp3.MediaType;
import okio.Buffer;

public class RequestBodyTest {
    @Test
    public void aRequestBodyWritesItsBytes() throws Exception {
        RequestBody text = RequestBody.create(MediaType.parse("text/plain"), "héllo");
        assertEquals("text/plain; charset=utf-8", text.contentType().toString());
        // "é" takes two bytes in UTF-8, so five characters give six bytes.
        assertEquals(6, text.contentLength());
        Buffer sink = new Buffer();
        text.writeTo(sink);
        assertEquals("héllo", sink.readUtf8());

        RequestBody part = RequestBody.create(null, "0123456789".getBytes(), 2, 3);
        part.writeTo(sink);
        assertEquals(3, part.contentLength());
        // Offset 2, count 3 of "0123456789" gives "234"; the first read emptied the buffer, so
        // only these bytes remain.
        assertEquals("234", sink.readUtf8());
    }
}
