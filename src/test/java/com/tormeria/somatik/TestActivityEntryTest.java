/*
 * Checks that the home list's test-screen entry starts TestActivity and that the activity can
 * really run. The test finds the entry by its label, taps it, reads the intent MainActivity
 * started, and confirms that the package manager resolves that intent. It then builds TestActivity
 * from the same intent and checks its content root.
 */
package com.tormeria.somatik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tormeria.somatik.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TestActivity, the screen that nothing else starts, reached from its home entry. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityEntryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeEntryOpensTestActivityWithItsLayout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.home_list);
        // The last entry whose label matches wins. If none matches, position stays -1 and no
        // activity is expected to start.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (app.getString(R.string.test_screen).equals(list.getAdapter().getItem(i))) position = i;
        }
        list.performItemClick(null, position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
        // registered in the manifest, so the system can start it
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        TestActivity test = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        // The content root holds exactly one child, the layout the activity set as its content
        // view.
        assertEquals(1, ((ViewGroup) test.findViewById(android.R.id.content)).getChildCount());
    }
}
