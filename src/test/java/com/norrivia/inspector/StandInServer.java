/*
 * Starts the Python server script as a child process on port 0 with a new temporary state
 * directory, reads the first line it prints to learn the loopback port it was given, lets tests
 * read the JSON-lines files saved under that directory, and ends the process in stop.
 */
package com.norrivia.inspector;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs stubs/server/server.py on a free loopback port for the tests. */
final class StandInServer {
    final Process process;
    final int port;
    final File state;

    StandInServer() throws Exception {
        state = Files.createTempDirectory("server").toFile();
        process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0", "--state", state.getPath())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        // String.valueOf turns a null first line, as when the process ends before printing, into
        // text that fails the match, so the constructor throws its own error.
        Matcher m = Pattern.compile("127\\.0\\.0\\.1:(\\d+)").matcher(String.valueOf(line));
        if (!m.find())
            throw new IllegalStateException("server did not start: " + line);
        port = Integer.parseInt(m.group(1));
    }

    /** The records uploaded as one kind (auditlog, gps, results, readings). */
    java.util.List<String> uploads(String kind) throws Exception {
        File file = new File(state, "uploads/" + kind + ".jsonl");
        return file.exists() ? Files.readAllLines(file.toPath()) : java.util.Collections.emptyList();
    }

    void stop() throws Exception {
        process.destroy();
        process.waitFor();
    }
}
