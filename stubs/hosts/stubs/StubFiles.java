// Shared by the server stand-ins: their data files (stubs/data) and what they record
// (target/stubs), kept in files so that every Robolectric sandbox of a JVM sees the same state.
package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class StubFiles {
    public static File data(String name) {
        return new File(System.getProperty("stub.dir"), name);
    }

    public static File record(String name) {
        File dir = new File(System.getProperty("stub.out"));
        dir.mkdirs();
        return new File(dir, name);
    }

    public static String read(File file) throws IOException {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    public static synchronized void append(File file, String line) throws IOException {
        Files.write(file.toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
