/*
 * Starts the application: main validates the command-line keys, applies an optional
 * shared-resources directory, runs SetConst.set() and builds a Lordelia_ControlPar from the same
 * arguments. The constructor then either opens MainFrame around a Processor or, in console mode,
 * runs one loadAndProcess pass in batch mode and closes the log and list writers. Argument errors
 * print a message and wait for Enter before the process exits.
 */
package LORDELIA;

import General.ExecStringParam;

import UniCart.Const;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

public class Lordelia {
    /**
     * Accepted command-line keys; KEY_TYPES gives, at the same index, the type code checkKeyParams
     * uses for each key.
     */
    private static final String[] KEYS = {
            "sd", "h"};
    private static final int[] KEY_TYPES = {
            1,
            0};

    private static String shareDir = null;

    static {
        // Fails class loading if the two parallel arrays differ in length, since checkKeyParams
        // pairs them by index.
        if(KEYS.length != KEY_TYPES.length) {
            throw new RuntimeException("KEYS.length != KEY_TYPES.length");
        }
    }

    /**
     * Ctor
     * Creates MainFrame unless console mode is set.
     * In console mode executes loadAndProcess once and closes the
     * log and list outputs.
     * @param cp Lordelia_ControlPar
     */
    public Lordelia(Lordelia_ControlPar cp) {
        // The Processor is built in both modes; only the console branch drives it here.
        Processor processor = new Processor(null, cp);
        // Open MainFrame
        if(!cp.isConsoleMode()) {
            new MainFrame(cp, processor);
        }
        // Process list once
        else {
            // Batch mode is set before the single processing pass, and each writer is closed
            // afterwards only if it was opened.
            cp.setBatchMode(true);
            processor.loadAndProcess();
            if(cp.logOutput != null) cp.logOutput.close();
            if(cp.listOutput != null) cp.listOutput.close();
        }
    } // ctor


    public static void main(String[] args) {
        // Runs first so a bad argument or -h exits before any constants or control parameters are
        // set up; the share directory is applied after SetConst.set(), so the -sd value is the
        // last one set.
        setStartModes(args);
        SetConst.set();
        if(shareDir != null) Const.setShareResourcesDir(shareDir);
        new Lordelia(new Lordelia_ControlPar(args));
    } // main

    private static void setStartModes(String[] args) {
        ExecStringParam execStringParam = new ExecStringParam(args);

        // Parameter validation
        String errMsg = execStringParam.checkKeyParams(KEYS, KEY_TYPES);
        if(errMsg != null) showHelpAndExit(errMsg);

        if (execStringParam.isKeyExists("sd")) {
            shareDir = execStringParam.getKeyValue("sd");
            if (new File(shareDir).isDirectory()) {
                try {
                    // Stores the canonical form, so a relative path such as ../share becomes an
                    // absolute path with the . and .. segments resolved.
                    shareDir = new File(shareDir).getCanonicalPath();
                } catch(IOException e) {
                    errMsg = e.toString();
                }
            } else {
                errMsg = "Illegal directory " + shareDir + " does not exist";
            }
        }

        // An -sd error prints the message, waits for Enter and exits with code 1, while a key
        // validation error took the help path above, which exits with code 0.
        if(errMsg != null) {
            System.out.println(errMsg);
            System.out.print("type <Enter> key to exit");
            try { System.in.read(); } catch(IOException ex) {/*ignore*/ }
            System.exit(1);
        }

        // Help is checked last, so an invalid -sd directory is reported instead of the help text.
        if(execStringParam.isKeyOnlyExists("h")) showHelpAndExit(null);
    } // setStartModes

    /**
     * Print help message and exit.
     * @param errMsg String
     */
    private static void showHelpAndExit(String errMsg) {
        if (errMsg != null) { // an error has occured
            System.out.println(errMsg);
            System.out.println();
        }
        System.out.println("Sample calls: ");
        System.out.println();
        System.out.println("LORDELIA.exe");
        System.out.println("LORDELIA.exe -sd:<share resources dir>");
        System.out.println();
        System.out.println("-sd         Shared resources directory");
        System.out.println("-h          print this help and terminate");
        System.out.println();
        printMessageAndExit(null, 0);
    } // showHelpAndExit

    static void printMessageAndExit(String msg, int exitCode){
        if(msg != null) System.out.println(msg);
        System.out.print("type <Enter> key to exit");
        Scanner in = new Scanner(System.in);
        in.nextLine();
        System.exit(exitCode);
    } // printMessageAndExit
}
