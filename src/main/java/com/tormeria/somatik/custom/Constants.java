package com.tormeria.somatik.custom;

import okhttp3.MediaType;

/**
 * Constants of the server requests.
 */
public class Constants {

    /** The type of the JSON bodies the app posts. */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
}
