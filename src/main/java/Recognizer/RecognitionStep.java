/*
 * Base of every step. Callers create it by class name, set the host, modes and parameter string,
 * hand it an input content and call startOver; then they call nextStep until it returns false and
 * read getOutputContent. Subclasses read inputContent in startOver, so setInputContent must come
 * before it. stepNumber counts the sub-steps done since startOver.
 */
package Recognizer;

import General.ApplicationProperties;

import java.awt.Frame;
import java.awt.Graphics;
import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

/**
 * One step of a recognition chain: turns its input content into its output content, one
 * sub-step per nextStep() call. Steps are created by class name (createObject).
 */
public abstract class RecognitionStep {
  protected String hostName;
  protected Frame hostFrame;
  protected Graphics graphics;
  protected boolean batchMode, consoleMode, stepMode, verboseOption;
  protected int stepNumber = 0;
  protected Content inputContent, outputContent;
  /** Saved settings, file "host_step.ini", section = step short name. */
  protected ApplicationProperties properties;
  /** The step's parameter string as name=value pairs (see setProrerties). */
  protected Properties parameters = new Properties();

  public abstract String getStepShortName();
  public abstract String getStepFullName();
  public abstract String getInputContentClassName();
  public abstract String getOutputContentClassName();
  /** Takes the step's parameters, e.g. from parameters. */
  public abstract void loadParameters();
  /** Does the next sub-step; false when the step is done. */
  public abstract boolean nextStep();

  /** @return the step of that class, null if it can not be created */
  public static RecognitionStep createObject(String className) {
    try {
      // Needs a public no-argument constructor. Any failure, including a class that is not a
      // RecognitionStep, is printed and gives null.
      return (RecognitionStep) Class.forName(className).getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      System.out.println("Can not create recognition step " + className + ": " + e);
      return null;
    }
  }

  public void setHostName(String hostName) {
    // The same host keeps its loaded properties; any other host reopens them from
    // host_ShortName.ini, with the short name as section.
    if (properties != null && hostName.equals(this.hostName)) return;
    this.hostName = hostName;
    properties = new ApplicationProperties(hostName + "_" + getStepShortName() + ".ini", getStepShortName());
  }

  public void setHostFrame(Frame hostFrame) { this.hostFrame = hostFrame; }
  public void setGraphics(Graphics graphics) { this.graphics = graphics; }
  public void setBatchMode(boolean batchMode) { this.batchMode = batchMode; }
  public void setConsoleMode(boolean consoleMode) { this.consoleMode = consoleMode; }
  public void setStepMode(boolean stepMode) { this.stepMode = stepMode; }
  public void setVerboseOption(boolean verboseOption) { this.verboseOption = verboseOption; }

  public void setInputContent(Content content) { inputContent = content; }
  public void setOutputContent(Content content) { outputContent = content; }
  public Content getOutputContent() { return outputContent; }

  public void startOver() { stepNumber = 0; }

  /**
   * Parses the parameter string, pairs "name=value" separated by ';' or new lines, then
   * loadParameters().
   */
  public void setProrerties(String s) {
    // Cleared first, so keys left out of s fall back to the defaults written in loadParameters.
    parameters.clear();
    try {
      // Each ';' becomes a line break, so "a=1;b=2" loads two keys and no value can contain ';'.
      // The usual Properties.load rules still apply, so ':' also separates name from value and '\'
      // escapes.
      parameters.load(new StringReader(s.replace(';', '\n')));
    } catch (IOException e) {}
    loadParameters();
  }
}
