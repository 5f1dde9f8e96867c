package com.tormeria.somatik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.tormeria.somatik.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import watch.Watch;

/**
 * The app's start in its host, Robolectric: launches the manifest's launcher activity with the
 * manifest's Application, follows each activity it starts, and saves a PNG of every screen under
 * target/. Run by the README's start command; the test suite leaves it out. The stand-in server
 * (stubs/server) starts first, and the app's server setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("somatik.server", new StandInServer(0).url());
    }

    @Test
    public void start() throws Exception {
        Watch watch = new Watch("S20", "C4:7C:8D:6A:21:5E", -60); // a watch in reach, for the scan screen
        watch.battery = 80;
        Watch.NEARBY.add(watch);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            String png = "target/screen-" + screen + "-" + type.getSimpleName() + ".png";
            save(activity.getWindow().getDecorView(), png);
            System.out.println("screen " + screen + ": " + type.getName() + " -> " + png);
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    static void save(View root, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
