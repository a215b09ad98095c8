/*
 * Runs a command string through "sh -c" in a new process, collects all of its standard output as
 * UTF-8 text, and destroys the process whether reading worked or not. The shared instance keeps no
 * state.
 */
package com.ixriza.sdk.component.daemon.emulator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Runs a shell command and returns what it printed.
 */
public final class CommandUtil {

    private static final CommandUtil INSTANCE = new CommandUtil();

    public static CommandUtil getSingleInstance() {
        return INSTANCE;
    }

    /** The command's standard output, or null when it cannot run. */
    public String exec(String command) {
        Process process = null;
        try {
            // "sh -c" lets one string carry arguments, pipes and redirections.
            process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
            try (InputStream in = process.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // Only standard output is read. Error output is neither captured nor returned.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } catch (Exception e) {
            // Any failure gives null, while a command that prints nothing gives an empty string.
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
