package com.tormeria.somatik.custom;

import okhttp3.MediaType;

/**
 * Constants the requests share.
 */
public class Constants {
    /** The media type of the JSON bodies sent to the server. */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
}
