/*
 * Runs the news, friend-search and publishing screens end to end under Robolectric, against a
 * StandInServer in this JVM whose URL is published in the somatik.server system property. Class
 * setup seeds two phone accounts and thirteen articles. Before each test, the first account signs
 * in through LoginActivity3, and MainActivity is built from the intent that the login screen
 * starts. Further screens are reached through home(), by label. Replies from the server are waited
 * for with await, which sleeps and advances the main looper until a condition holds. Lists that
 * have a header and a footer count two extra rows, so a page of n items gives n + 2.
 */
package com.tormeria.somatik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormeria.somatik.server.StandInServer;
import com.tormeria.somatik.ui.AddFriendsActivity;
import com.tormeria.somatik.ui.FindListActivity;
import com.tormeria.somatik.ui.MyMessageActivity;
import com.tormeria.somatik.ui.MyRealseActivity;
import com.tormeria.somatik.ui.PersionalDataActivity;
import com.tormeria.somatik.ui.PublishcircleActivity;
import com.tormeria.somatik.ui.QingyouItemActivity;
import com.tormeria.somatik.ui.activity.MainActivity;
import com.tormeria.somatik.ui.activity.login.LoginActivity3;
import com.tormeria.somatik.ui.activity.mine.MyCollectionActivity;
import com.tormeria.somatik.ui.activity.mine.MyFriendsActivity;
import com.tormeria.somatik.ui.activity.news.NewsActivity;
import com.tormeria.somatik.ui.activity.news.NewsCommentActivity;
import com.tormeria.somatik.ui.activity.news.NewsCotentActivity;
import com.tormeria.somatik.util.SPUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The news and community jobs through the real screens, against the stand-in server in this process. */
@RunWith(RobolectricTestRunner.class)
public class NewsCommunityTest {

    /**
     * Static and shared by every test in the class. Nothing resets it between tests, so comments
     * and friendships made in one test stay on the server.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The URL is set in the property before any activity is built. The article page's URL
        // asserted later is expected to begin with the same value.
        server = new StandInServer(0);
        System.setProperty("somatik.server", server.url());
        server.addAccount("13800000031", "secret1");
        server.addAccount("13800000032", "secret2");
        // Twelve articles go into class 1, "Health", and one into class 2. The list shows newest
        // first, so its first article row is "Article 12".
        for (int i = 1; i <= 12; i++) server.addArticle(1, "Health", "Article " + i, "Text of article " + i);
        server.addArticle(2, "Sport", "Run more", "Run.");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("somatik.server");
    }

    /** The saved login: the login screen signs in 13800000031 and opens the main screen. */
    private MainActivity main;

    @Before
    public void logIn() {
        // Runs before every test, so each test starts freshly signed in as 13800000031 with its
        // own MainActivity.
        LoginActivity3 login = Robolectric.buildActivity(LoginActivity3.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText("13800000031");
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.login).performClick();
        // peekNextStartedActivity leaves the intent in place, so it can be taken again to build
        // MainActivity. The saved token must be non-empty by then.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertFalse(SPUtils.getString(login, "token").isEmpty());
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void newsByClassMorePagesArticleAndComments() {
        NewsActivity news = home(R.string.news, NewsActivity.class);
        ListView list = news.findViewById(R.id.news_listView);
        // 10 + 2 is one page of ten plus the header and the footer. Row 0 is the header, so row 1
        // holds the newest article.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10 + 2);   // a page, the header and the footer
        assertEquals("Article 12", rowText(list, 1, R.id.tv_news_title));
        assertEquals("Health", rowText(list, 1, R.id.tv_news_className));

        View more = news.findViewById(R.id.xlistview_footer_content);
        more.performClick();
        // The footer click loads the last two articles, giving 12 + 2 rows, with "Article 1" at
        // row 12. A third click has nothing left to load and shows no_more, and the toast is reset
        // first so an earlier one can't match.
        await(() -> list.getAdapter().getCount() == 12 + 2);
        assertEquals("Article 1", rowText(list, 12, R.id.tv_news_title));
        ShadowToast.reset();
        more.performClick();
        assertEquals(news.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());

        // the article page, pointed at the server setting
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        // Row 2 is the second article, whose id extra is "11". Its page loads the articledetail
        // path for aid 11 under server.url().
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals("11", open.getStringExtra("articalId"));
        NewsCotentActivity content = Robolectric.buildActivity(NewsCotentActivity.class, open).setup().get();
        assertEquals(server.url() + "app.php/Discover/articledetail/aid/11",
                shadowOf((WebView) content.findViewById(R.id.news_content_webView)).getLastLoadedUrl());

        // a reply: an empty one is refused, a written one is posted
        EditText box = content.findViewById(R.id.news_editText);
        // Focusing the box shows the send button. Sending empty text gives comment_empty, and
        // sending written text gives sending_success.
        box.requestFocus();
        assertEquals(View.VISIBLE, content.findViewById(R.id.news_send).getVisibility());
        expectToast(content, R.id.news_send, R.string.comment_empty);
        box.setText("Nice read");
        expectToast(content, R.id.news_send, R.string.sending_success);

        content.findViewById(R.id.news_comment).performClick();
        Intent comments = shadowOf(content).getNextStartedActivity();
        // The comment list has no header or footer, so the one reply sits at index 0. It is named
        // by the signed-in phone number. The second reply is appended at index 1.
        NewsCommentActivity comment = Robolectric.buildActivity(NewsCommentActivity.class, comments).setup().get();
        ListView replies = comment.findViewById(R.id.new_comment_listView);
        await(() -> replies.getAdapter().getCount() == 1);
        assertEquals("Nice read", rowText(replies, 0, R.id.item_comment_content));
        assertEquals("13800000031", rowText(replies, 0, R.id.item_comment_name));

        EditText box2 = comment.findViewById(R.id.news_editText);
        box2.requestFocus();
        expectToast(comment, R.id.news_send, R.string.comment_empty);
        box2.setText("Second");
        comment.findViewById(R.id.news_send).performClick();
        await(() -> replies.getAdapter().getCount() == 2);
        assertEquals("Second", rowText(replies, 1, R.id.item_comment_content));
    }

    @Test
    public void findByKeyProfileAddFriendAndMyFriends() {
        // AddFriendsActivity's starter (the circle's contacts page) is SocialTest's
        AddFriendsActivity add = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
        // Opened directly. A search with an empty field only shows the condition_find toast.
        TextView find = add.findViewById(R.id.textview_find);
        assertEquals(View.VISIBLE, find.getVisibility());
        expectToast(add, R.id.textview_find, R.string.condition_find);

        ((EditText) add.findViewById(R.id.get)).setText("nobody");
        // "nobody" matches no one. The result screen toasts "no user found" and its list holds
        // only the header and the footer, 2 rows.
        find.performClick();
        FindListActivity none = Robolectric.buildActivity(FindListActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        await(() -> "no user found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, ((ListView) none.findViewById(R.id.lv_relatives)).getAdapter().getCount());

        ((EditText) add.findViewById(R.id.get)).setText("0032");
        // The search text is passed as the "key" extra. "0032" matches only 13800000032, giving
        // one result row after the header.
        find.performClick();
        Intent search = shadowOf(add).getNextStartedActivity();
        assertEquals("0032", search.getStringExtra("key"));
        FindListActivity found = Robolectric.buildActivity(FindListActivity.class, search).setup().get();
        ListView list = found.findViewById(R.id.lv_relatives);
        await(() -> list.getAdapter().getCount() == 1 + 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("13800000032", ((TextView) row.findViewById(R.id.tv_userName)).getText().toString());

        // the profile, and the request: taken once, then refused
        row.findViewById(R.id.item_friend).performClick();
        // The profile is opened with the id the server gave that account. The first add-friend
        // click shows one toast text, and the second shows "already friends", so the server turns
        // a repeat request away.
        Intent profile = shadowOf(found).getNextStartedActivity();
        assertEquals(server.uidOf("13800000032"), profile.getStringExtra("id"));
        PersionalDataActivity data = Robolectric.buildActivity(PersionalDataActivity.class, profile).setup().get();
        assertEquals(data.getString(R.string.personal_data), ((TextView) data.findViewById(R.id.detial_data)).getText().toString());
        data.findViewById(R.id.add_friend).performClick();
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        data.findViewById(R.id.add_friend).performClick();
        await(() -> "already friends".equals(ShadowToast.getTextOfLatestToast()));

        // My friends now lists 13800000032. Its profile, opened for someone who is already a
        // friend, hides the add button.
        MyFriendsActivity mine = home(R.string.mine_friend, MyFriendsActivity.class);
        ListView friends = mine.findViewById(R.id.lv_relatives);
        await(() -> friends.getAdapter().getCount() == 1 + 2);
        View friend = friends.getAdapter().getView(1, null, friends);
        assertEquals("13800000032", ((TextView) friend.findViewById(R.id.tv_userName)).getText().toString());
        friend.findViewById(R.id.item_friend).performClick();
        PersionalDataActivity his = Robolectric.buildActivity(PersionalDataActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, his.findViewById(R.id.add_friend).getVisibility());
    }

    @Test
    public void publishWithPictureMyPostsAndAPost() throws Exception {
        PublishcircleActivity publish = home(R.string.publish_circle, PublishcircleActivity.class);
        // The picture is chosen through an ACTION_PICK result. The 500 × 400 image is shown at 100
        // × 80, a fifth of each side, so the 5:4 shape is kept.
        publish.findViewById(R.id.imggeview_publish).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ShadowBitmapFactory.provideWidthAndHeightHints(photo, 500, 400);   // Robolectric's MediaStore reads the picture's size from here
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Bitmap shown = ((BitmapDrawable) ((ImageView) publish.findViewById(R.id.imggeview_publish)).getDrawable()).getBitmap();
        assertEquals(100, shown.getWidth());
        assertEquals(80, shown.getHeight());

        // my posts: the pictures the publish screen saved, newest first; a cell opens the post
        File dir = Environment.getExternalStorageDirectory();
        // Two PNGs and a text file are written to external storage. The grid shows only the two
        // pictures, with 2000.png before 1000.png.
        dir.mkdirs();
        for (String name : new String[]{"1000.png", "2000.png", "note.txt"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(png.toByteArray());
            }
        }
        MyRealseActivity posts = home(R.string.my_realse, MyRealseActivity.class);
        GridView grid = posts.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("2000.png", ((File) grid.getAdapter().getItem(0)).getName());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        QingyouItemActivity post = Robolectric.buildActivity(QingyouItemActivity.class, shadowOf(posts).getNextStartedActivity()).setup().get();
        assertNotNull(post.findViewById(R.id.lv_comment));

        // my messages and my collection, whose back image closes them
        for (Activity list : new Activity[]{home(R.string.my_message, MyMessageActivity.class), home(R.string.my_collection, MyCollectionActivity.class)}) {
            // The messages and collection screens are both reached through home entries. Clicking
            // the action bar image must finish each one.
            list.findViewById(R.id.actionbar_img).performClick();
            assertTrue(list.isFinishing());
        }
    }

    // --- helpers

    /** Opens the main screen's home entry with this label and builds the screen it starts. */
    private <T extends Activity> T home(int label, Class<T> type) {
        // Searches home_list for the item equal to the label's string, clicks it, and checks that
        // the started screen is of the expected class. It then builds that screen from the same
        // intent. If no entry matches, it fails with the label text.
        ListView list = main.findViewById(R.id.home_list);
        String text = main.getString(label);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                Intent next = shadowOf(main).getNextStartedActivity();
                assertEquals(type.getName(), next.getComponent().getClassName());
                return Robolectric.buildActivity(type, next).setup().get();
            }
        }
        throw new AssertionError("no home entry " + text);
    }

    /**
     * Builds a fresh row through getView with no view to reuse and reads one TextView from it.
     * Positions include the header in lists that have one.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void expectToast(Activity a, int button, int message) {
        // Clearing toasts first stops an older toast with the same text from satisfying the wait.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        await(() -> a.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void await(BooleanSupplier done) {
        // Up to 500 rounds. Each round sleeps 10 ms of real time so background replies can arrive,
        // then advances the main looper by 100 ms so posted and delayed callbacks run. That caps
        // the wait at about 5 s of sleep and 50 s of looper time. The final check fails the test
        // if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
