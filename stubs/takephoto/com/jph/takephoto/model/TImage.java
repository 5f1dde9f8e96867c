// Stand-in for TakePhoto (com.jph.takephoto), which no registry serves; not the real library.
package com.jph.takephoto.model;

/** A picture taken or picked: the file as it came, and its compressed copy. */
public class TImage {

    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
