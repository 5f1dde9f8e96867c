/*
 * Builds the publish-circle screen: it sets the title and the right-hand action text, and a tap on
 * the picture view starts the gallery picker. onActivityResult takes the chosen image, shrinks it
 * by SCALE on each side, releases the full-size bitmap and shows the small copy in the same view.
 */
package com.tormeria.somatik.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.util.ImageTools;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 发布圈子
 *
 */

public class PublishcircleActivity extends Activity {
    /**
     * Request codes let onActivityResult tell the two picture sources apart; only CHOOSE_PICTURE
     * is started in this class.
     */
    private static final int TAKE_PICTURE = 0;
    TextView textView_title;
    private static final int CHOOSE_PICTURE = 1;
    /**
     * Each side is divided by 5 with integer division, so a 4000x3000 photo becomes 800x600, which
     * keeps 1/25 of the pixels in memory.
     */
    private static final int SCALE = 5;//照片缩小比例
    TextView textView_right;
    ImageView imageView_pubilish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_cicle_activity_layout);
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        textView_title=(TextView)findViewById(R.id.actionbar_title);
        textView_title.setText("发布圈子");
        textView_right = (TextView)findViewById(R.id.textview_right);
        textView_right.setText("发布");
        imageView_pubilish = (ImageView)findViewById(R.id.imggeview_publish);
        // The picture: picked from the gallery.
        imageView_pubilish.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CHOOSE_PICTURE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        // A cancelled pick returns early, so imageReturnIntent, which can then be null, is never
        // read.
        if (resultCode != RESULT_OK) {  //此处的 RESULT_OK 是系统自定义得一个常量
            return;
        }
        switch (requestCode) {
            case TAKE_PICTURE://当选择拍照时调用
                // The camera branch reads a fixed image.jpg from the root of external storage
                // rather than anything in the result intent.
                Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg");
                Bitmap bitmap1 = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE);
                // The original is recycled only after zoomBitmap has made the scaled copy, because
                // that copy is built from the original's pixels.
                bitmap.recycle();
                imageView_pubilish.setImageBitmap(bitmap1);
                // The scaled copy is also written to external storage, with the current time in
                // milliseconds as its name.
                ImageTools.savePhotoToSDCard(bitmap1, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
                break;
            case CHOOSE_PICTURE:
                ContentResolver resolver = getContentResolver();
                //照片的原始资源地址
                Uri originalUri = imageReturnIntent.getData();
                try {
                    //使用ContentProvider通过URI获取原始图片
                    Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,
                            originalUri);
                    if (photo != null) {
                        //为防止原始图片过大导致内存溢出，这里先缩小原图显示，然后释放原始Bitmap占用的内存
                        Bitmap smallBitmap = ImageTools.zoomBitmap(photo, photo.getWidth() / SCALE,
                                photo.getHeight() / SCALE);
                        //释放原始图片占用的内存，防止out of memory异常发生
                        photo.recycle();
                        imageView_pubilish.setImageBitmap(smallBitmap);
                    }
                } catch (FileNotFoundException e) {
                    // A failed read is only logged, so the picture view keeps whatever it showed
                    // before.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

}
