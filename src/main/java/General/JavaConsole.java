/*
 * At construction, System.out and System.err are replaced by streams that copy each write to the
 * former stream and to a read-only text area. The appends run on the Swing event thread. Closing
 * the window only hides it, so output keeps collecting.
 */
package General;

import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Window that collects everything written to System.out and System.err (which still go to the
 * terminal as well). It is hidden until shown.
 */
public class JavaConsole extends JFrame {
  private JTextArea taOutput = new JTextArea();

  public JavaConsole() {
    super("Java Console");
    taOutput.setEditable(false);
    getContentPane().add(new JScrollPane(taOutput));
    setSize(600, 400);
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    // Autoflush is on, so each println reaches the area at once. The current streams are captured
    // here, so any redirection made earlier is kept underneath.
    System.setOut(new PrintStream(new ConsoleStream(System.out), true));
    System.setErr(new PrintStream(new ConsoleStream(System.err), true));
  }

  private class ConsoleStream extends OutputStream {
    private final PrintStream terminal;

    ConsoleStream(PrintStream terminal) {
      this.terminal = terminal;
    }

    public void write(int b) {
      write(new byte[] {(byte) b}, 0, 1);
    }

    public void write(byte[] b, int off, int len) {
      terminal.write(b, off, len);
      final String text = new String(b, off, len);
      // The bytes are copied into a final String and appended through invokeLater, because any
      // thread may write but the text area must be changed on the event thread.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          taOutput.append(text);
        }
      });
    }
  }
}
