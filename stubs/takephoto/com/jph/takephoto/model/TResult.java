// Stand-in for TakePhoto (com.jph.takephoto), which no registry serves; not the real library.
package com.jph.takephoto.model;

import java.util.ArrayList;

public class TResult {

    private final ArrayList<TImage> images = new ArrayList<>();

    public TResult(TImage image) {
        images.add(image);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
