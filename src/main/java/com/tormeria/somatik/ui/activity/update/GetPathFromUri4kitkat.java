package com.tormeria.somatik.ui.activity.update;

import android.content.Context;
import android.net.Uri;

/**
 * The file path a content or file Uri stands for.
 */
public class GetPathFromUri4kitkat {

    /** The path of a file: Uri (the downloads the update screen makes); null for other Uris. */
    public static String getPath(Context context, Uri uri) {
        return uri != null && "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }
}
