package General;

/** Application-wide settings, filled at start-up. */
public final class CommonConst {
  private static String projectName, appName, appShortName, appVersion, appCopyright, appFullName;
  /**
   * Defaults to the JVM's java.io.tmpdir property until setTempDir replaces it.
   */
  private static String tempDir = System.getProperty("java.io.tmpdir");
  /**
   * Both directories are read from user.dir once, at class loading, so a later change of that
   * property does not move them.
   */
  private static String userDir = getWorkingDir();
  private static String shareResourcesDir = getWorkingDir();

  public static void setProjectName(String s) { projectName = s; }
  public static void setApplicationName(String s) { appName = s; }
  public static String getApplicationName() { return appName; }
  public static void setApplicationShortName(String s) { appShortName = s; }
  public static String getApplicationShortName() { return appShortName; }
  public static void setApplicationVersion(String s) { appVersion = s; }
  public static String getApplicationVersion() { return appVersion; }
  public static void setApplicationCopyright(String s) { appCopyright = s; }
  public static String getApplicationCopyright() { return appCopyright; }
  public static void setApplicationFullName(String s) { appFullName = s; }
  public static String getApplicationFullName() { return appFullName; }
  public static void setTempDir(String s) { tempDir = s; }
  public static String getTempDir() { return tempDir; }
  public static void setUserDir(String s) { userDir = s; }
  public static String getUserDir() { return userDir; }
  public static void setShareResourcesDir(String s) { shareResourcesDir = s; }
  public static String getShareResourcesDir() { return shareResourcesDir; }

  /** The current working directory. */
  public static String getWorkingDir() { return System.getProperty("user.dir"); }
}
