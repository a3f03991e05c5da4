/*
 * Reads the command-line keys, settles and checks the user and shared directories, sets global
 * constants, and then opens the main window. main first calls setStartModes, which fills the
 * static directory and cutoff fields. It then pushes those values into CommonConst and
 * DynamicSpectrogramImage before the constructor builds the frame. Any bad key or directory
 * problem prints a message and ends the process before a window is created.
 */
package ZendeTix;

import General.C;
import General.CommonConst;
import General.ExecStringParam;
import General.FileRW;
import General.JavaConsole;
import General.Search;
import General.Util;

import java.io.File;
import java.io.IOException;

public class ZendeTix_2
{
   private static final String APP_NAME = "ZendeTix";

    /**
     * KEYS and KEY_TYPES are read together by checkKeyParams, matched by index, so adding a key
     * means adding its type at the same position.
     */
    private static final String [] KEYS = new String[]{
      "ud",
      "sd",
      "cf",
      "h"
    };
    private static final int [] KEY_TYPES = new int[]
    {
      2,
      1,
      2,
      0
    };
    private static final String CHECK_FILE="dont_delete";
    private static String userDir;
    private static String shareDir;

    private static boolean cutoffFreqEditEnable;
    private static String cutoffFreqDir;

    /**
     * Checks that the two arrays have the same length once, when the class loads, so a mismatch
     * fails before any argument is parsed.
     */
    static
    {
      if (KEYS.length != KEY_TYPES.length)
        throw new RuntimeException("KEYS.length != KEY_TYPES.length");
    }

    /**
     * If building the console or frame throws, the stack trace is printed and the thread sleeps
     * 1500 ms before exiting with status 1.
     */
    public ZendeTix_2(final BB_ControlPar cp)
    {
      try
      {
        JavaConsole jc = new JavaConsole();
        Util.showMsg(APP_NAME + " 2.2.11 started...");
        new MainFrame(cp, jc);
      }
      catch (Exception e)
      {
        Util.printThreadStackTrace(e);
        try
        {
          Thread.sleep(1500);
        }
        catch (InterruptedException ex)
        {
        }
        System.exit(1);
      }
    }

    /**
     * setStartModes must run first, because the statements after it read the static fields it
     * sets.
     */
    public static void main(final String[] args)
    {
      setStartModes(args);
      new BB_Constants();
      SetConst.set();
      CommonConst.setUserDir(userDir);
      if (shareDir != null)
        CommonConst.setShareResourcesDir(shareDir);
      // File.equals compares abstract path names, not the directories on disk, so two spellings of
      // the same folder still count as different and trigger the copy.
      if (!new File(CommonConst.getUserDir()).equals(new File(CommonConst.getWorkingDir())))
        Util.copyFileFromWorkingToUserDir("ZendeTix.ini");
      DynamicSpectrogramImage.setCutoffFreqEnabled(cutoffFreqEditEnable);
      if (cutoffFreqDir != null)
        DynamicSpectrogramImage.setCutoffFreqDir(cutoffFreqDir);
      new ZendeTix_2(new BB_ControlPar(args));
    }

    private static void setStartModes(final String[] args)
    {
      String errMsg = null;
      ExecStringParam esp = new ExecStringParam(args);
      if ((errMsg = esp.checkKeyParams(KEYS, KEY_TYPES)) != null)
        showHelpAndExit(errMsg);
// The label lets a failing getCanonicalPath leave the block at once, skipping the later checks.
// errMsg then reaches the report below.
dirs:
      {
        // Only an explicit -ud directory or the default working directory gets the full-access
        // check. The home-folder default created below does not.
        boolean cudNeedFullAccess = false;
        if (esp.isKeyExists("ud"))
        {
          userDir = esp.getKeyValue("ud");
          if (userDir != null)
          {
            if (new File(userDir).isDirectory())
            {
              try {
                userDir = new File(userDir).getCanonicalPath();
                cudNeedFullAccess = true;
              } catch (IOException e)
              {
                errMsg = e.toString();
                break dirs;
              }
            }
            else
              errMsg = "directory " + userDir + " does not exist";
          }
          else
          {
            // A bare -ud uses user.home/ZendeTix; mkdir creates only that last level, so
            // user.home itself must exist.
            userDir = System.getProperty("user.home") + File.separator + APP_NAME;
            if (!new File(userDir).exists())
            {
              if (!new File(userDir).mkdir())
                errMsg = "Can not create directory " + userDir;
            }
            else
            if (!new File(userDir).isDirectory())
            errMsg = userDir + " already exists as a file";
          }
        }
        else
        {
          userDir = System.getProperty("user.dir");
          cudNeedFullAccess = true;
        }
        if (errMsg == null)
        {
          if (esp.isKeyExists("sd"))
          {
            shareDir = esp.getKeyValue("sd");
            if (new File(shareDir).isDirectory())
            {
              try {
                shareDir = new File(shareDir).getCanonicalPath();
              } catch (IOException e)
              {
                errMsg = e.toString();
                break dirs;
              }
            }
            else errMsg = "Illegal directory " + shareDir + " does not exist";
          }
          if (errMsg == null)
          {
            if (cudNeedFullAccess)
              errMsg = checkFullAccessForUserDir();
            // -cf is only recorded when every earlier check passed.
            if ((errMsg == null) && esp.isKeyExists("cf"))
            {
              cutoffFreqEditEnable = true;
              cutoffFreqDir = esp.getKeyValue("cf");
            }
          }
        }
      }
      // Any directory error is shown and the process waits for Enter, then exits with status 1.
      // The help key is never reached in that case.
      if (errMsg != null)
      {
        System.out.println(errMsg);
        System.out.print("type <Enter> key to exit");
        try {System.in.read();} catch (IOException e){}
        System.exit(1);
      }
      if (esp.isKeyOnlyExists("h"))
        showHelpAndExit(null);
    }

    /**
     * Returns null when userDir passes all checks, otherwise a message with an -ud hint added. The
     * steps run in order: the read and write flags, then making sure the check file exists,
     * deleting it, listing the folder to confirm it is gone, and creating it again. On success the
     * check file is left in place.
     */
    private static String checkFullAccessForUserDir()
    {
      File checkFile;
      String errMsg = null;

      File udFile =  new File(userDir);
      if (!udFile.canRead())
        errMsg = "Security Manager: no read access to " + userDir;
      else
      if (!udFile.canWrite())
        errMsg = "Security Manager: no write access to " + userDir;
      if (errMsg == null)
      {
          checkFile = new File(userDir, CHECK_FILE);
          if (!checkFile.isFile())
            errMsg = createCheckFile(checkFile);
          if (errMsg == null)
          {
        if (!checkFile.delete())
        errMsg = "No write access to " + userDir;
        else
        {
          final String [] list = new File(userDir).list();
          if (list != null)
          {
            // a deleted file still being listed means the folder is virtualized
            if (Search.scanStr(list, CHECK_FILE) >= 0)
                errMsg = "can not work with virtualized folder " + userDir;
            else
              errMsg = createCheckFile(checkFile);
          }
          else errMsg = "can not get list of files from " + userDir;
        }
          }
      }
      if (errMsg != null)
        errMsg += C.EOL + "Try to use parameter -ud in application call string";
      return errMsg;
    }

    /**
     * Opening the file in "rw" mode and closing it again creates it if needed. The result is the
     * exception text, or null on success. A failure while closing is ignored.
     */
    private static String createCheckFile(final File checkFile)
    {
      FileRW fRW = null;
      String errMsg = null;

      try
      {
        fRW = new FileRW(checkFile.getAbsolutePath(),  "rw");
      }
      catch (IOException e)
      {
        errMsg = e.toString();
      }
      finally
      {
        try{if (fRW!=null)fRW.close();} catch (IOException e){}
      }
      return errMsg;
    }

    /**
     * A non-null errMsg, such as the text returned by checkKeyParams, is printed above the usage
     * text. Both paths end in the same printMessageAndExit call.
     */
    private static void showHelpAndExit(final String errMsg)
    {
      if (errMsg != null)
      {
        System.out.println(errMsg);
        System.out.println();
      }
      System.out.println("Sample calls: ");
      System.out.println();
      System.out.println(APP_NAME);
      System.out.println(APP_NAME + " -ud");
      System.out.println(APP_NAME + " -sd:<share resources dir>");
      System.out.println(APP_NAME + " -cf:<user dir>");
      System.out.println();
      System.out.println("-ud         user directory assigned to User_Home_Dir/" + APP_NAME);
      System.out.println("-ud:user_dir user directory assigned to user_dir directory");
      System.out.println("  note: if do not use this key then user directory assigned to working dir");
      System.out.println("-sd         Shared resources directory, such as clockdrift.asc and so on");
      System.out.println("-cf         Makes Cutoff Frequency Editting enabled in Dynamic Spectrogram");
      System.out.println("-h          print this help and terminate");
      System.out.println();
      Util.printMessageAndExit(null, 0);
    }
}
