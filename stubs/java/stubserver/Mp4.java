/* Part of the stand-ins: the duration that an MP4 file's movie header (moov/mvhd) gives, for the
 * player engine stand-in and for the media player of the start and the tests. */
package stubserver;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Mp4 {

    /** The duration in ms; an IOException when the stream holds no readable movie header. */
    public static int durationMs(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        long moov = findBox(in, "moov", Long.MAX_VALUE);
        findBox(in, "mvhd", moov);
        int version = in.readUnsignedByte();
        skip(in, 3 + (version == 1 ? 16 : 8));
        long timescale = in.readInt() & 0xffffffffL;
        long units = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
        if (timescale == 0) {
            throw new IOException("no timescale");
        }
        return (int) (units * 1000 / timescale);
    }

    /** Skips sibling boxes until one of the given type; returns the bytes left in its body. */
    private static long findBox(DataInputStream in, String type, long limit) throws IOException {
        while (limit > 8) {
            long size = in.readInt() & 0xffffffffL;
            byte[] name = new byte[4];
            in.readFully(name);
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            if (size < header) {
                throw new IOException("bad box size");
            }
            if (type.equals(new String(name, StandardCharsets.ISO_8859_1))) {
                return size - header;
            }
            skip(in, size - header);
            limit -= size;
        }
        throw new EOFException(type + " not found");
    }

    private static void skip(InputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            n -= skipped;
        }
    }
}
