/*
 * Exercises DatabaseHelper against a real SQLite database. History is saved one row per user.
 * Bookmarks are made from history rows and removed apart from them. A stored download is matched
 * and deleted with its items. The whole database is exported to external storage and restored. The
 * Runnable and Callable actions run synchronously through RxJava's blockingAwait and blockingGet,
 * so each assertion sees the finished write.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.os.Environment;

import com.dalmetec.App;

import app.feed.model.Feed;
import app.feed.model.FeedItem;
import app.feed.model.HistoryItem;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private DatabaseHelper helper;

    @Before
    public void setUp() {
        // Clearing the cached singleton makes getInstance build a fresh helper for this test's
        // application context, instead of reusing one from an earlier test.
        DatabaseHelper.instance = null;
        helper = DatabaseHelper.getInstance(App.getContext());
    }

    private HistoryItem visit(String username, long wdate) {
        // Each visit puts the username in the URL and the id, so repeat visits by one user differ
        // only in wdate.
        HistoryItem item = new HistoryItem(0L, "https://www.instagram.com/" + username, username, "pic", "instagram", "id-" + username, wdate);
        helper.saveHistory(item);
        return item;
    }

    private List<HistoryItem> history() {
        return Single.fromCallable(new HistoryQuery(helper)).blockingGet();
    }

    @Test
    public void historyIsKeptOneRowPerUserAndListedNewestFirst() {
        visit("alice", 1000L);
        visit("bob", 2000L);
        // Visiting alice again replaces her earlier row. Two rows remain, with alice first at
        // wdate 3000, above bob's 2000.
        visit("alice", 3000L);

        List<HistoryItem> rows = history();
        assertEquals(2, rows.size());
        assertEquals("alice", rows.get(0).username);
        assertEquals(3000L, rows.get(0).wdate);
        assertEquals("bob", rows.get(1).username);
    }

    @Test
    public void bookmarkMadeFromHistoryRowAndRemoved() {
        visit("alice", 1000L);
        HistoryItem bob = visit("bob", 2000L);
        long historyId = bob.historyId;

        Completable.fromAction(new BookmarkInsertAction(helper, bob)).blockingAwait();
        List<HistoryItem> bookmarks = Single.fromCallable(new LoadBookmarksCallable(helper)).blockingGet();
        assertEquals(1, bookmarks.size());
        assertEquals("bob", bookmarks.get(0).username);
        // The history row keeps its own id, so its remove button still deletes that row.
        assertEquals(historyId, bob.historyId);

        // The bookmark is deleted by the id the bookmark list reports. Bob's history row is then
        // deleted by his own id, which leaves only alice.
        Completable.fromAction(new DeleteBookmarkAction(helper, bookmarks.get(0).historyId)).blockingAwait();
        assertTrue(Single.fromCallable(new LoadBookmarksCallable(helper)).blockingGet().isEmpty());
        Completable.fromAction(new DeleteHistoryAction(helper, bob.historyId)).blockingAwait();
        assertEquals("alice", history().get(0).username);
        assertEquals(1, history().size());
    }

    @Test
    public void downloadedFeedIsFoundThenDeletedWithItsItems() throws Exception {
        // The saved file exists under DalmeTec on external storage. Its absolute path is stored in
        // the item row below, for getFeedByPath to find.
        File dir = new File(Environment.getExternalStorageDirectory(), "DalmeTec");
        dir.mkdirs();
        File saved = new File(dir, "photo.jpg");
        assertTrue(saved.createNewFile());

        // Stored as FeedDownloader stores a finished download.
        ContentValues feedRow = new ContentValues();
        feedRow.put("id", 7);
        feedRow.put("feed_id", "abc");
        feedRow.put("sns", "instagram");
        feedRow.put("type", "post");
        feedRow.put("url", "https://www.instagram.com/p/abc/");
        helper.getDatabase().insert("feed", null, feedRow);
        ContentValues itemRow = new ContentValues();
        itemRow.put("feed_id", 7);
        itemRow.put("type", "image");
        itemRow.put("src", "https://cdn.example/photo.jpg");
        itemRow.put("path", saved.getAbsolutePath());
        helper.getDatabase().insert("feed_item", null, itemRow);

        Feed parsed = new Feed();
        parsed.type = "post";
        parsed.feedId = "abc";
        parsed.feedItems = new ArrayList<>();
        // Only the type, the feed id and one item src are set here, yet isFeedDownloaded matches
        // the stored row and writes its id 7 into parsed.
        parsed.feedItems.add(new FeedItem(0, 0, null, "image", "https://cdn.example/photo.jpg", null));
        assertTrue(helper.isFeedDownloaded(parsed).blockingGet());
        assertEquals(7, parsed.id);

        Feed found = helper.getFeedByPath(saved.getAbsolutePath()).blockingGet();
        assertEquals(7, found.id);
        assertEquals(saved.getAbsolutePath(), found.feedItems.get(0).path);

        // deleteFeed removes the item rows along with the feed, so neither the items for 7 nor the
        // LoadFeedsCallable list for 0 has anything left.
        helper.deleteFeed(7).blockingAwait();
        assertTrue(helper.getFeedItems(7).isEmpty());
        assertTrue(Single.fromCallable(new LoadFeedsCallable(helper, 0)).blockingGet().isEmpty());
    }

    @Test
    public void databaseIsExportedAndRestored() {
        visit("alice", 1000L);
        Completable.fromAction(new ExportDatabaseAction(helper)).blockingAwait();
        // ExportDatabaseAction writes the copy as DalmeTec/appManager5.db on external storage.
        // Deleting alice next shows that DatabaseRestorer, which returns true, reads her back from
        // that copy.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DalmeTec/appManager5.db").exists());

        Completable.fromAction(new DeleteHistoryAction(helper, history().get(0).historyId)).blockingAwait();
        assertTrue(history().isEmpty());

        assertTrue(Single.fromCallable(new DatabaseRestorer(helper)).blockingGet());
        assertEquals("alice", history().get(0).username);
        assertEquals(1, history().size());
    }
}
