/*
 * Wraps the source in a PushbackInputStream. This lets available peek one byte without losing it,
 * and lets the array read loop until the requested count is filled, so short counts appear only at
 * end of stream.
 */
package General;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/** An input stream whose read returns the full count unless the stream ends. */
public class InputStreamAssured extends FilterInputStream {

  public InputStreamAssured(InputStream in) { super(new PushbackInputStream(in)); }

  /** Bytes left; a stream that reports none (a database blob) is asked for one byte. */
  @Override
  public int available() throws IOException {
    int n = in.available();
    if (n > 0) return n;
    int b = in.read();
    if (b < 0) return 0;
    ((PushbackInputStream) in).unread(b);
    return 1;
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    int done = 0;
    while (done < len) {
      int n = in.read(b, off + done, len - done);
      // A partial fill at the end is returned as it is; -1 comes only when nothing was read at
      // all.
      if (n < 0) return done == 0 ? -1 : done;
      done += n;
    }
    return done;
  }
}
