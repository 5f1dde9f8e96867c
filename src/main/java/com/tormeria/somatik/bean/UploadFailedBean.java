package com.tormeria.somatik.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A record that failed to reach the server, kept to be sent again.
 */
public class UploadFailedBean extends LitePalSupport {

    private String type;
    private String data;
    private long timeInMillis;
}
