package com.tormeria.somatik.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Files to bytes.
 */
public class A2BSupport {

    /** The whole file at path. */
    public static byte[] File2Bytes(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }
}
