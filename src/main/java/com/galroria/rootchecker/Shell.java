/*
 * Runs a command array through Runtime.exec and returns its whole standard output, read before
 * waiting for the process; the exit status is ignored.
 */
package com.galroria.rootchecker;

import java.util.Scanner;

/**
 * Runs a command and hands back what it wrote to standard output.
 */
public class Shell {

    /**
     * Runs the command, waits for it and returns its standard output; standard error is left out.
     * A command that can't be run gives "".
     */
    public String sendShellCommand(String[] command) {
        try {
            Process process = Runtime.getRuntime().exec(command);
            // The \A delimiter matches only at the start of input, so next() yields the whole
            // stream, and no output at all yields "".
            Scanner scanner = new Scanner(process.getInputStream()).useDelimiter("\\A");
            String output = scanner.hasNext() ? scanner.next() : "";
            process.waitFor();
            return output;
        } catch (Exception e) {
            return "";
        }
    }
}
