/*
 * Shows a message over a percentage bar. A job running on the calling thread reports progress
 * through setProgressBarValue, which paints at once. setAutomode instead drives the bar from a
 * daemon timer, and dispose stops that timer.
 */
package General;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Progress window shown while a long job runs in the calling thread, so the bar is painted at
 * once on each change.
 */
public class WaitWindow extends JDialog {
  private JLabel lblMessage = new JLabel();
  private JProgressBar progressBar = new JProgressBar(0, 100);
  private Timer autoTimer;

  public WaitWindow(Frame owner, String message) {
    this(owner, message, false);
  }

  public WaitWindow(Frame owner, String message, boolean modal) {
    super(owner, "Please wait", modal);
    lblMessage.setText(message);
    lblMessage.setBorder(Stuff.emptyBorder10);
    progressBar.setStringPainted(true);
    getContentPane().add(lblMessage, BorderLayout.CENTER);
    getContentPane().add(progressBar, BorderLayout.SOUTH);
    // The user cannot close the window, so the job's code must dispose it.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    pack();
    // Widened to at least 360 pixels so a short message still leaves a readable bar.
    setSize(Math.max(getWidth(), 360), getHeight());
    setLocationRelativeTo(owner);
  }

  /** Shows the done fraction 0..1. */
  public void setProgressBarValue(double fraction) {
    // The fraction is clamped and then scaled: 0.456 shows as 46.
    progressBar.setValue((int) Math.round(100 * Math.min(1, Math.max(0, fraction))));
    // Painting now, rather than queueing a repaint, keeps the bar current while the calling thread
    // is busy.
    progressBar.paintImmediately(0, 0, progressBar.getWidth(), progressBar.getHeight());
  }

  /** Runs the bar by itself, filling it every given number of seconds, until disposed. */
  public void setAutomode(final int seconds) {
    if (autoTimer != null) autoTimer.cancel();
    // A daemon timer does not keep the JVM alive; any earlier timer was cancelled just above.
    autoTimer = new Timer(true);
    autoTimer.schedule(new TimerTask() {
      int tick = 0;
      public void run() {
        // With seconds 4 the bar shows 0, 25, 50 and 75, then wraps, one step per second.
        setProgressBarValue((tick++ % seconds) / (double) seconds);
      }
    }, 0, 1000);
  }

  public void dispose() {
    if (autoTimer != null) autoTimer.cancel();
    super.dispose();
  }
}
