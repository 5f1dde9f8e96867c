package com.tormeria.somatik.model;

/**
 * One step of a guide: its caption and the address of its picture.
 */
public class ImageTextModel {

    private String text;
    private String image;

    public ImageTextModel(String text, String image) {
        this.text = text;
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }
}
