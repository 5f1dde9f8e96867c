package com.tormeria.somatik.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.tormeria.somatik.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a PDF of a view (one page the view's size) through Android's own share Intent.
 */
public class SharePdfUtils {

    public static void share(Activity activity, View view) {
        PdfDocument document = new PdfDocument();
        PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(
                Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), 1).create());
        view.draw(page.getCanvas());
        document.finishPage(page);
        File file = new File(activity.getCacheDir(), "ecg.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
        } catch (IOException e) {
            LogUtil.e(e.toString());
            return;
        } finally {
            document.close();
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}
