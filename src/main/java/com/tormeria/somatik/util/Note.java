package com.tormeria.somatik.util;

import android.net.Uri;

/**
 * The app's notes, content-provider style: the ECG screen gives its launching Intent this data
 * URI when it has none.
 */
public final class Note {

    public static final String AUTHORITY = "com.tormeria.somatik.note";

    public static final class Notes {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/notes");
    }
}
