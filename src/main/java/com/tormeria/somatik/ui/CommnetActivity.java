/*
 * Posting screen that first shows the image named by the "uri" intent extra. onCreate reads that
 * content through the content resolver, writes a copy to a file in the app's files directory while
 * buffering the same bytes in memory, and decodes the buffer into a bitmap for the iv view. The
 * copy step sits between initBar and initView. A read failure is only printed, so the screen still
 * opens, just without an image.
 */
package com.tormeria.somatik.ui;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CommnetActivity extends Activity {

    @InjectView(R.id.left_tv)
    TextView mLeftTv;
    @InjectView(R.id.actionbar_title)
    TextView mActionbarTitle;
    @InjectView(R.id.right_tv)
    TextView mRightTv;
    @InjectView(R.id.iv)
    ImageView mIv;
    @InjectView(R.id.check_cicle)
    RelativeLayout mCheckCicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commnet_activity_layout);
        ButterKnife.inject(this);
        initBar();
        // Same view as the injected mIv.
        ImageView iv = (ImageView) findViewById(R.id.iv);
        Uri uri = Uri.parse(getIntent().getStringExtra("uri"));
        AssetFileDescriptor assetFileDescriptor = null;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            assetFileDescriptor = this.getContentResolver().openAssetFileDescriptor(uri, "r");
            // Reads go through a 16384-byte buffer. read returns the count it actually filled, and
            // only that many bytes go to both outputs, so a final partial chunk is not padded.
            byte[] bb = new byte[16384];

            fileInputStream = assetFileDescriptor.createInputStream();
            // The copy always goes to one fixed file name, and a new FileOutputStream truncates
            // that file, so each opening replaces the previous copy.
            fileOutputStream = new FileOutputStream(new File(getFilesDir(), "11212"));
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int i = 0;

            // copy the content to the file and to memory at once
            while ((i = fileInputStream.read(bb)) != -1) {

                fileOutputStream.write(bb, 0, i);
                outputStream.write(bb, 0, i);
            }

            byte[] ff = outputStream.toByteArray();
            // decodeByteArray returns null for bytes that are not a decodable image, which leaves
            // the view showing nothing.
            iv.setImageBitmap(BitmapFactory.decodeByteArray(ff, 0, ff.length));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The streams close before the descriptor they came from. closeQuietly skips nulls,
            // which covers a failure before any of them were opened.
            closeQuietly(fileInputStream);
            closeQuietly(fileOutputStream);
            closeQuietly(assetFileDescriptor);
        }

        initView();
    }

    /**
     * Closes the given resource and prints any IOException instead of throwing it, so cleanup in
     * finally cannot replace an earlier exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        // Tapping the check_cicle row calls initPop.
        mCheckCicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPop();
            }
        });
    }

    private void initPop() {
    }

    private void initBar() {

        // The left text cancels by finishing the activity; the right text gets a send label but no
        // click handler here.
        mLeftTv.setText(getResources().getString(R.string.cancel));
        mActionbarTitle.setText(getResources().getString(R.string.put_cicle));
        mRightTv.setText(getResources().getString(R.string.send));
        mLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
