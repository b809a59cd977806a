/*
 * Keeps the app's SQLite store of history, bookmarks, downloaded feeds with their items, searches
 * and follower bookmarks behind one process-wide instance. Callers get it from getInstance and
 * then read and write through getDatabase, which the separate Action and Callable classes in this
 * package also use. Feed reads go through getFeedItems, which removes item rows whose file has
 * vanished, and the loaders delete feeds left with no items, so reading also prunes the store. The
 * reactive methods wrap their work in a Single or Completable, which runs only when subscribed, on
 * the subscribing thread.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import app.feed.model.Feed;
import app.feed.model.FeedItem;
import app.feed.model.HistoryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

public final class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "appManager5";
    /**
     * Any change between this number and the stored one runs onUpgrade, which drops every table,
     * so raising it erases all saved rows.
     */
    private static final int DATABASE_VERSION = 5;
    public final Context context;

    /**
     * Volatile so that the unlocked first read in getInstance sees a fully built helper published
     * by another thread.
     */
    public static volatile DatabaseHelper instance;

    /**
     * Holds the single property reference for "database", passed to the delegate on every
     * getDatabase call.
     */
    public static final kotlin.reflect.KProperty[] delegates;
    public static final Companion Companion;
    /**
     * Created in the constructor. Every database access in this class and its helpers goes through
     * it by way of getDatabase.
     */
    private final kotlin.properties.ReadOnlyProperty database;

    static {
        kotlin.reflect.KProperty[] properties = new kotlin.reflect.KProperty[1];
        kotlin.jvm.internal.PropertyReference1Impl reference = new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(DatabaseHelper.class), "database",
                "getDatabase()Landroid/database/sqlite/SQLiteDatabase;");
        properties[0] = reference;
        delegates = properties;
        Companion = new Companion(null);
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        /**
         * Double-checked locking: the fast path skips the lock once an instance exists. The second
         * read inside the lock stops two threads that both saw null from each building a helper.
         */
        public final DatabaseHelper getInstance(Context context) {
            if (context == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                throw null;
            }

            DatabaseHelper helper = instance;
            if (helper == null) {
                synchronized (this) {
                    helper = instance;
                    if (helper == null) {
                        // Only the application context is kept, so the shared instance does not
                        // hold on to a shorter-lived context passed in by the caller.
                        Context applicationContext = context.getApplicationContext();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
                        helper = new DatabaseHelper(applicationContext, null);
                        instance = helper;
                    }
                }
            }
            return helper;
        }
    }

    public static DatabaseHelper getInstance(Context context) {
        return Companion.getInstance(context);
    }

    /**
     * Only getInstance calls this here. Opening or creating the file happens later, through the
     * delegate, not in the constructor.
     */
    public DatabaseHelper(Context context, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        super(context, DatabaseHelper.DATABASE_NAME, null, DatabaseHelper.DATABASE_VERSION);
        this.context = context;
        this.database = new DatabaseDelegate();
    }

    /**
     * Reads the twelve stored feed columns from the current cursor row. The remaining constructor
     * arguments are fixed, so the download flag and any other extra fields start unset.
     */
    public static final Feed feedFromCursor(DatabaseHelper helper, Cursor cursor) {
        Objects.requireNonNull(helper);
        // This reads the feed's "id" column, not its "idx" primary key. feed_item.feed_id,
        // deleteFeed and LoadFeedCallable all key on this same id.
        return new Feed(cursor.getInt(cursor.getColumnIndex("id")),
                cursor.getString(cursor.getColumnIndex("feed_id")), cursor.getString(cursor.getColumnIndex("sns")),
                cursor.getString(cursor.getColumnIndex("type")), cursor.getInt(cursor.getColumnIndex("is_private")),
                cursor.getString(cursor.getColumnIndex("url")), cursor.getString(cursor.getColumnIndex("text")),
                cursor.getString(cursor.getColumnIndex("user_id")), cursor.getString(cursor.getColumnIndex("username")),
                cursor.getString(cursor.getColumnIndex("profile_pic")),
                cursor.getLong(cursor.getColumnIndex("timestamp")), cursor.getLong(cursor.getColumnIndex("wdate")),
                null, false, false, null, null, 126976);
    }

    /**
     * Serves both the history and bookmark tables, which share the same seven columns.
     */
    public static final HistoryItem historyItemFromCursor(DatabaseHelper helper, Cursor cursor) {
        Objects.requireNonNull(helper);
        long id = cursor.getLong(cursor.getColumnIndex("id"));
        String url = cursor.getString(cursor.getColumnIndex("url"));
        String userId = cursor.getString(cursor.getColumnIndex("user_id"));
        String username = cursor.getString(cursor.getColumnIndex("username"));
        String profilePic = cursor.getString(cursor.getColumnIndex("profile_pic"));
        String sns = cursor.getString(cursor.getColumnIndex("sns"));
        long wdate = cursor.getLong(cursor.getColumnIndex("wdate"));
        // The argument order differs from the column order: userId is passed after sns, not after
        // url.
        return new HistoryItem(id, url, username, profilePic, sns, userId, wdate);
    }

    /**
     * Runs once, when the database file is first created. It builds all six tables, and onUpgrade
     * calls it again after dropping them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            // The history and bookmark tables are built identically, which lets one row reader and
            // one HistoryItem type serve both.
            db.execSQL("CREATE TABLE history(id INTEGER PRIMARY KEY,url TEXT,user_id TEXT,username TEXT,profile_pic TEXT,sns TEXT,wdate INTEGER)");
        }

        if (db != null) {
            db.execSQL("CREATE TABLE bookmark(id INTEGER PRIMARY KEY,url TEXT,user_id TEXT,username TEXT,profile_pic TEXT,sns TEXT,wdate INTEGER)");
        }

        if (db != null) {
            // Here idx is the row key and id is a separate integer. Feeds are looked up and
            // deleted by id, so each stored feed needs its own id value.
            db.execSQL("CREATE TABLE feed(idx INTEGER PRIMARY KEY,id INTEGER,feed_id TEXT,sns TEXT,type TEXT,is_private INTEGER,url TEXT,text TEXT,user_id TEXT,username TEXT,profile_pic TEXT,timestamp INTEGER,wdate INTEGER)");
        }

        if (db != null) {
            // feed_id links each item to feed.id. Path is the saved file's location, used by
            // getFeedByPath, DeleteFeedItemAction and the missing-file check in getFeedItems.
            db.execSQL("CREATE TABLE feed_item(id INTEGER PRIMARY KEY,feed_id INTEGER,item_id TEXT,type TEXT,src TEXT,path TEXT)");
        }

        if (db != null) {
            db.execSQL("CREATE TABLE search(id INTEGER PRIMARY KEY,q TEXT)");
        }

        if (db != null) {
            db.execSQL("CREATE TABLE follower_bookmark(id INTEGER PRIMARY KEY,sns TEXT,user_id TEXT,username TEXT,profile_pic TEXT,subinfo TEXT,session_id TEXT,wdate INTEGER)");
        }

    }

    /**
     * Drops all six tables on any version change, whether old and new are adjacent or not, then
     * recreates them empty. No data is migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db != null) {
            db.execSQL("DROP TABLE IF EXISTS history");
        }

        if (db != null) {
            db.execSQL("DROP TABLE IF EXISTS bookmark");
        }

        if (db != null) {
            db.execSQL("DROP TABLE IF EXISTS feed");
        }

        if (db != null) {
            db.execSQL("DROP TABLE IF EXISTS feed_item");
        }

        if (db != null) {
            db.execSQL("DROP TABLE IF EXISTS search");
        }

        if (db != null) {
            db.execSQL("DROP TABLE IF EXISTS follower_bookmark");
        }
        // Recreating is needed because the drops above leave no tables, and every query would fail
        // without them.
        this.onCreate(db);
    }

    /**
     * Upserts a history row keyed on sns and username, and always leaves the row id in
     * entry.historyId. It runs synchronously on the caller's thread.
     */
    public final void saveHistory(HistoryItem entry) {
        Cursor cursor = this.getDatabase().query("history", null, "sns=? and username=?", new String[]{entry.sns, entry.username}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // On a match, only url, profile_pic and wdate are rewritten. user_id keeps its
                    // first stored value even if the entry carries a new one.
                    entry.historyId = cursor.getLong(cursor.getColumnIndex("id"));
                    ContentValues params = new ContentValues();
                    params.put("url", entry.url);
                    params.put("profile_pic", entry.profilePic);
                    params.put("wdate", Long.valueOf(entry.wdate));
                    this.getDatabase().update("history", params, "id=?", new String[]{String.valueOf(entry.historyId)});
                } else {
                    ContentValues params = new ContentValues();
                    params.put("url", entry.url);
                    params.put("username", entry.username);
                    params.put("profile_pic", entry.profilePic);
                    params.put("sns", entry.sns);
                    params.put("user_id", entry.userId);
                    params.put("wdate", Long.valueOf(entry.wdate));
                    // insert returns -1 if the row could not be written, and that value is what
                    // ends up in historyId.
                    entry.historyId = this.getDatabase().insert("history", null, params);
                }
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(cursor, t);
                }
            }
            kotlin.io.CloseableKt.closeFinally(cursor, null);
        }
    }

    /**
     * Emits whether every item of the feed already has its file in the download folder. As a side
     * effect, it copies the stored row's id and the result onto the feed itself.
     */
    public final Single<Boolean> isFeedDownloaded(final Feed feed) {
        if (feed == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(feed, "feed");
            throw null;
        }

        Callable callable = new Callable() {
            @Override
            public Object call() {
                boolean downloaded = false;
                String type = feed.type;
                // Without a type or feed_id, nothing is looked up and false is emitted, whatever
                // feed.downloaded held.
                if (type != null) {
                    String feedId = feed.feedId;
                    if (feedId != null) {
                        Cursor cursor = getDatabase().query("feed", null, "type=? and feed_id=?", new String[]{type, feedId}, null, null, null);
                        try {
                            if (cursor.moveToFirst()) {
                                // Gives the caller's feed the stored id, so later deletes and
                                // lookups by id hit this row.
                                feed.id = feedFromCursor(DatabaseHelper.this, cursor).id;
                                File dir = new File(Environment.getExternalStorageDirectory(), "DalmeTec");
                                ArrayList<FeedItem> items = feed.feedItems;
                                // downloaded only when every item's file is in the download folder
                                boolean allSaved = false;
                                // A null item list counts as not downloaded. An empty list passes
                                // the loop untouched and counts as downloaded.
                                if (items != null) {
                                    allSaved = true;
                                    Iterator<FeedItem> iterator = items.iterator();
                                    while (iterator.hasNext()) {
                                        FeedItem item = iterator.next();
                                        String extension = MimeTypeMap.getFileExtensionFromUrl(item.src);
                                        String fileName = URLUtil.guessFileName(item.src, null, extension);
                                        // Characters not allowed in file names are turned into
                                        // underscores, so a guessed name "a:b?.jpg" becomes
                                        // "a_b_.jpg". This matches the name the file would have on
                                        // disk.
                                        String safeName = Pattern.compile("[:\\\\/*?|<>]").matcher(fileName).replaceAll("_");
                                        boolean exists;
                                        // Animated gif items are looked for under a .gif name: a
                                        // guessed "clip.mp4" is checked as "clip.gif".
                                        if (Objects.equals(item.type, "animated_gif")) {
                                            exists = new File(dir, kotlin.io.FilesKt.getNameWithoutExtension(new File(safeName)) + ".gif").exists();
                                        } else {
                                            exists = new File(dir, safeName).exists();
                                        }
                                        if (!exists) {
                                            allSaved = false;
                                            // The first missing file settles the answer, so later
                                            // items are not checked.
                                            break;
                                        }
                                    }
                                }
                                feed.downloaded = allSaved;
                            }
                        } catch (Throwable t) {
                            try {
                                throw t;
                            } finally {
                                kotlin.io.CloseableKt.closeFinally(cursor, t);
                            }
                        }
                        kotlin.io.CloseableKt.closeFinally(cursor, null);
                        // With no matching row, feed.downloaded is not touched above, so its prior
                        // value is emitted.
                        downloaded = feed.downloaded;
                    }
                }
                return downloaded;
            }
        };

        // Nothing is queried until subscription; each subscriber runs the whole check again.
        Single single = Single.fromCallable(callable);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(single, "Single.fromCallable {\n  \u2026    feed.downloaded\n    }");
        return single;
    }

    /**
     * Emits the stored feed of the item saved at this path, with its item list holding only that
     * item; fails if no row has this path (a Single emits no null), which callers turn into an
     * empty feed.
     */
    public final Single<Feed> getFeedByPath(final String path) {
        if (path == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path, "path");
            throw null;
        }

        Callable callable = new Callable() {
            @Override
            public Object call() {
                // Mutable box that FeedConsumer fills during the subscribe below, since the
                // anonymous callable cannot assign a local variable.
                kotlin.jvm.internal.Ref.ObjectRef holder = new kotlin.jvm.internal.Ref.ObjectRef<>();
                holder.element = null;
                Cursor cursor = getDatabase().query("feed_item", null, "path=?", new String[]{path}, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        // Only the first row with this path is used, if several share it.
                        FeedItem item = feedItemFromCursor(cursor);
                        LoadFeedCallable loadFeed = new LoadFeedCallable(DatabaseHelper.this, item.feedId);
                        Maybe maybe = Maybe.fromCallable(loadFeed);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(maybe, "Maybe.fromCallable {\n   \u2026     }\n        item\n    }");
                        // Maybe.fromCallable with no scheduler runs on this thread inside
                        // subscribe, so the holder is filled before the return below. If the feed
                        // was deleted for having no items, the Maybe completes empty and the
                        // holder stays null.
                        maybe.subscribe(new FeedConsumer(item, this, holder));
                    }
                } catch (Throwable t) {
                    try {
                        throw t;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(cursor, t);
                    }
                }
                kotlin.io.CloseableKt.closeFinally(cursor, null);
                return (Feed) holder.element;
            }
        };

        Single single = Single.fromCallable(callable);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(single, "Single.fromCallable {\n  \u2026     }\n        feed\n    }");
        return single;
    }

    /**
     * The id is feed.id, the same value stored in feed_item.feed_id. Nothing is deleted until the
     * Completable is subscribed.
     */
    public final Completable deleteFeed(final int id) {
        io.reactivex.rxjava3.functions.Action action = new io.reactivex.rxjava3.functions.Action() {

            @Override
            public final void run() {
                // Items go first, by feed id, so no item rows are left pointing at a removed feed.
                getDatabase().delete("feed_item", "feed_id=?", new String[]{String.valueOf(id)});
                getDatabase().delete("feed", "id=?", new String[]{String.valueOf(id)});
            }

        };

        Completable completable = Completable.fromAction(action);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(completable, "Completable.fromAction {\u2026String())\n        )\n    }");
        return completable;
    }

    /**
     * Returns the items of feed id, and deletes as it goes any row whose saved file is gone. The
     * result can therefore be shorter than the stored row count, and the deletes are permanent.
     */
    public final List<FeedItem> getFeedItems(int id) {
        ArrayList<FeedItem> items = new ArrayList<>();
        Cursor cursor = this.getDatabase().query("feed_item", null, "feed_id=?", new String[]{String.valueOf(id)}, null, null, null);

        try {
            while (cursor.moveToNext()) {
                FeedItem item = feedItemFromCursor(cursor);
                CharSequence path = item.path;
                // rows whose file is gone are removed; rows without a path are kept
                if (path != null && path.length() != 0 && !new File(item.path).exists()) {
                    this.getDatabase().delete("feed_item", "id=?", new String[]{String.valueOf(item.id)});
                    continue;
                }
                items.add(item);
            }
        } catch (Throwable t) {
            try {
                throw t;
            } finally {
                kotlin.io.CloseableKt.closeFinally(cursor, t);
            }
        }

        kotlin.io.CloseableKt.closeFinally(cursor, null);
        return items;
    }

    /**
     * Reads the six feed_item columns. The cursor must be positioned on a row.
     */
    public final FeedItem feedItemFromCursor(Cursor cursor) {
        return new FeedItem(cursor.getInt(cursor.getColumnIndex("id")), cursor.getInt(cursor.getColumnIndex("feed_id")),
                cursor.getString(cursor.getColumnIndex("item_id")), cursor.getString(cursor.getColumnIndex("type")),
                cursor.getString(cursor.getColumnIndex("src")), cursor.getString(cursor.getColumnIndex("path")));
    }

    /**
     * Each call resolves through the delegate. The cast assumes the delegate yields an
     * SQLiteDatabase for this property.
     */
    public final SQLiteDatabase getDatabase() {
        return (SQLiteDatabase) database.getValue(this, DatabaseHelper.delegates[0]);
    }

}
