// Stand-in for the Huntersun OTA library (com.example.otalib, a private module, not served; not
// the real one): reading and appending files, and bytes as hex.
package com.example.otalib.boads;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

public class Utils {

    public byte[] readSDFile(String path) throws IOException {
        if (path == null) throw new IOException("no file");
        return Files.readAllBytes(new File(path).toPath());
    }

    public void writeSDFileAppend(String path, String text) {
        try (FileWriter w = new FileWriter(path, true)) {
            w.write(text);
        } catch (IOException ignored) {
        }
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xFF));
        return sb.toString();
    }
}
