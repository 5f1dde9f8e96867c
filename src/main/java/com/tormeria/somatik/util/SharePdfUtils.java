/*
 * Draws a view onto a white bitmap, encodes it as a single-page PDF in memory, saves it to the
 * cache folder and opens the system share chooser on a FileProvider URI. share owns the bitmap and
 * the file. pdf builds the bytes by hand: it writes five objects, records each object's byte
 * offset as it goes and ends with the cross-reference table that needs those offsets.
 */
package com.tormeria.somatik.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.tormeria.somatik.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.DeflaterOutputStream;

/**
 * Shares a PDF of a view through Android's own share Intent: one page the view's size (a point a
 * pixel) holding a picture of the view. The PDF is written here, not by android.graphics.pdf,
 * whose native part the app's host (Robolectric) does not have.
 */
public class SharePdfUtils {

    public static void share(Activity activity, View view) {
        // A view not yet laid out has zero size and createBitmap rejects zero, so each side is at
        // least 1 pixel.
        int width = Math.max(view.getWidth(), 1), height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The PDF keeps only RGB, so transparent parts of the view would otherwise come out black.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        // The name is reused, so each share overwrites the file from the last one.
        File file = new File(activity.getCacheDir(), "ecg.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pdf(bitmap));
        } catch (IOException e) {
            LogUtil.e(e.toString());
            // On a write error nothing is shared; the error is only logged.
            return;
        }
        // The authority must match a FileProvider declared for this package whose paths cover the
        // cache folder, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    /** A one-page PDF showing the bitmap: catalog, pages, page, its drawing and the image. */
    private static byte[] pdf(Bitmap bitmap) throws IOException {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Pixels come in rows from top to bottom, the order a PDF image expects, so no flip is
        // needed. Alpha is dropped, and each pixel becomes three deflated bytes for /FlateDecode.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        ByteArrayOutputStream rgb = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(rgb)) {
            for (int p : pixels) {
                z.write(Color.red(p));
                z.write(Color.green(p));
                z.write(Color.blue(p));
            }
        }
        // A PDF image draws into a 1 by 1 unit square; this cm scales it to w by h points, so on a
        // 300 by 200 page it fills the page.
        String draw = "q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        // Each offset is taken before its object is written, so offsets holds the starts of
        // objects 1 to 5 in order.
        offsets.add(out.size());
        write(out, "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n");
        offsets.add(out.size());
        write(out, "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n");
        offsets.add(out.size());
        write(out, "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] "
                + "/Resources << /XObject << /Im0 5 0 R >> >> /Contents 4 0 R >> endobj\n");
        offsets.add(out.size());
        write(out, "4 0 obj << /Length " + draw.length() + " >> stream\n" + draw + "\nendstream endobj\n");
        offsets.add(out.size());
        write(out, "5 0 obj << /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + rgb.size() + " >> stream\n");
        rgb.writeTo(out);
        write(out, "\nendstream endobj\n");
        int xref = out.size();
        // Every xref entry is exactly 20 bytes, with the free entry for object 0 first; /Size 6
        // counts it along with the five objects.
        StringBuilder table = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int offset : offsets) table.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        table.append("trailer << /Size 6 /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, table.toString());
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        // ASCII keeps one byte per char, so out.size() and draw.length() match the byte offsets
        // and lengths the PDF states.
        out.write(s.getBytes(StandardCharsets.US_ASCII));
    }
}
