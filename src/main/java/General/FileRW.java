/*
 * A RandomAccessFile that also records the directory and name of the file, taken from its absolute
 * path. It adds a test for remaining bytes, writing of strings as bytes, and a static whole-file
 * copy.
 */
package General;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** A random access file with text helpers. */
public class FileRW extends RandomAccessFile {
  /** The directory of the file, ending with a separator. */
  public String filePath;
  private final String fileName;

  /** Opens the file for reading. */
  public FileRW(String name) throws IOException {
    this(name, "r");
  }

  public FileRW(String name, String mode) throws IOException {
    super(name, mode);
    File f = new File(name).getAbsoluteFile();
    // The absolute path makes the parent known even for a bare file name, so filePath is the
    // directory with a trailing separator.
    filePath = f.getParent() + File.separator;
    fileName = f.getName();
  }

  /** True while there are bytes left to read. */
  public boolean ready() throws IOException {
    // Compares the position with the current length, so it is false at end of file and on an empty
    // file.
    return getFilePointer() < length();
  }

  /** Writes the text as bytes. */
  public void write(String s) throws IOException {
    // writeBytes keeps only the low eight bits of each char, so text outside one-byte characters
    // is not kept intact.
    writeBytes(s);
  }

  public String getFileName() {
    return fileName;
  }

  public static void fileCopy(String from, String to) throws IOException {
    // An existing target file is overwritten.
    Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
  }
}
