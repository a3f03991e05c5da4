package General;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** An input stream whose read returns the full count unless the stream ends. */
public class InputStreamAssured extends FilterInputStream {

  public InputStreamAssured(InputStream in) { super(in); }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    int done = 0;
    while (done < len) {
      int n = in.read(b, off + done, len - done);
      if (n < 0) return done == 0 ? -1 : done;
      done += n;
    }
    return done;
  }
}
