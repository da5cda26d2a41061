package app.io.streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import java.util.Objects;

/**
 * Provides utility methods for working with byte arrays and I/O streams.
 */
public final class StreamUtils {

  /** OutputStream that just throws the bytes written to it away. */
  private static final OutputStream NULL_OUTPUT_STREAM =
      new OutputStream() {
        /** Discards the specified byte. */
        @Override
        public void write(int b) {
          // discard
        }

        /** Discards the specified byte array. */
        @Override
        public void write(byte[] b) {
          // Nothing is written, but a null array is still rejected.
          Objects.requireNonNull(b);
        }

        /** Discards the specified byte array. */
        @Override
        public void write(byte[] b, int off, int len) {
          Objects.requireNonNull(b);
        }

        @Override
        public String toString() {
          return "ByteStreams.nullOutputStream()";
        }
      };

  /** Creates a new byte array for buffering reads or writes. */
  static byte[] newBuffer() {
    // Each call allocates a fresh 8192-byte array, so buffers are never shared between callers.
    return new byte[8192];
  }

  /**
   * Counts the bytes in the given input stream by reading it until EOF is reached.
   *
   * @param inputStream the input stream to count bytes in
   * @return the number of bytes in the stream
   * @throws IOException if an I/O error occurs
   */
  public static long countBytes(InputStream inputStream) throws IOException {
    // A long count keeps streams past 2 GiB from overflowing.
    long count = 0L;
    long read;
    byte[] buf =  newBuffer();

    // Reads until -1, and the stream is left open. For example, 10000 bytes come in as 8192 and
    // then 1808.
    while ((read = inputStream.read(buf)) != -1) {
      count += read;
    }
    return count;
  }
}
