package com.dalmetec.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import app.db.DatabaseHelper;
import app.download2.FeedDownloader;

import com.dalmetec.App;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.junit.rules.TemporaryFolder;

import server.StubServer;

/**
 * The stand-in server on loopback with a small data set written into a folder: Instagram account
 * "pics" (id 2) with post POST (a photo and a video, tagged #pics), IGTV post TV and story 31; the
 * public "example_channel" (id 3) with post CH;
 * Twitter user "pics" with status 81 (a photo). The app is pointed at it and signed in to Instagram.
 * A test rule: each test gets its own folder and server, stopped after it.
 */
public final class TestServer extends TemporaryFolder {
    private static final String DATA = "{\"instagram\": {\"sessions\": {\"sess-1\": \"1\"},"
            + " \"accounts\": [{\"id\": \"1\", \"username\": \"viewer\", \"full_name\": \"Viewer\", \"profile_pic\": \"a.jpg\"},"
            + "  {\"id\": \"2\", \"username\": \"pics\", \"full_name\": \"Pics\", \"profile_pic\": \"a.jpg\"},"
            + "  {\"id\": \"3\", \"username\": \"example_channel\", \"full_name\": \"Channel\", \"profile_pic\": \"a.jpg\"}],"
            + " \"posts\": [{\"id\": \"21\", \"shortcode\": \"POST\", \"owner\": \"2\", \"taken_at\": 1600000000, \"tags\": [\"pics\"],"
            + "  \"media\": [{\"id\": \"211\", \"file\": \"a.jpg\"}, {\"id\": \"212\", \"type\": \"video\", \"file\": \"v.mp4\", \"thumb\": \"b.jpg\"}]},"
            + "  {\"id\": \"22\", \"shortcode\": \"TV\", \"owner\": \"2\", \"taken_at\": 1600000100, \"igtv\": true,"
            + "  \"media\": [{\"id\": \"22\", \"type\": \"video\", \"file\": \"v.mp4\", \"thumb\": \"b.jpg\"}]},"
            + "  {\"id\": \"23\", \"shortcode\": \"CH\", \"owner\": \"3\", \"taken_at\": 1600000300, \"caption\": \"A day at the lake\","
            + "  \"media\": [{\"id\": \"231\", \"file\": \"b.jpg\"}]}],"
            + " \"stories\": [{\"id\": \"31\", \"owner\": \"2\", \"taken_at\": 1600000200, \"file\": \"b.jpg\"}]},"
            + " \"twitter\": {\"tokens\": {\"tok-1\": {\"secret\": \"s\", \"user\": 91}},"
            + " \"users\": [{\"id\": 91, \"screen_name\": \"viewer\", \"name\": \"Viewer\", \"profile_image\": \"a.jpg\"},"
            + "  {\"id\": 92, \"screen_name\": \"pics\", \"name\": \"Pics\", \"profile_image\": \"a.jpg\"}],"
            + " \"tweets\": [{\"id\": 81, \"user\": 92, \"created_at\": 1600000000, \"text\": \"pic\","
            + "  \"media\": [{\"id\": \"71\", \"file\": \"b.jpg\"}]}]}}";

    private final String json;
    private StubServer server;

    public TestServer() {
        this(DATA);
    }

    /** The same, with other data (the same JSON form). */
    public TestServer(String json) {
        this.json = json;
    }

    @Override
    protected void before() throws Throwable {
        super.before();
        File dir = getRoot();
        for (String name : new String[]{"a.jpg", "b.jpg", "v.mp4"}) {
            Files.write(new File(dir, name).toPath(), name.getBytes(StandardCharsets.UTF_8));
        }
        File data = new File(dir, "data.json");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(data);
        System.setProperty("dalmetec.instagram.base", server.baseUrl());
        System.setProperty("dalmetec.twitter.api.base", server.baseUrl());
        // The singletons keep the context of an earlier test's application.
        DatabaseHelper.instance = null;
        DatabaseHelper.getInstance(App.getContext());
        Field downloader = FeedDownloader.class.getDeclaredField("INSTANCE");
        downloader.setAccessible(true);
        downloader.set(null, null);
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit()
                .putString("insta_session_id", "sessionid=sess-1").commit();
        // As MainActivity, the app's start, does before any screen or service talks to Twitter.
        Twitter.initialize(new TwitterConfig.Builder(App.getContext()).logger(new DefaultLogger(3))
                .twitterAuthConfig(new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET"))
                .debug(true).build());
    }

    public String media(String file) {
        return server.baseUrl() + "/media/" + file;
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("dalmetec.instagram.base");
        System.clearProperty("dalmetec.twitter.api.base");
        RxJavaPlugins.reset();
        super.after();
    }

    /** Runs the main looper until done holds; the work itself runs on RxJava's io threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Collects, until the test ends, the errors that RxJava could hand to no subscriber (a crash). */
    public static List<Throwable> rxErrors() {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        return errors;
    }

    /** The names of the files in the app's download folder, sorted. */
    public static String savedFiles() {
        String[] names = new File(Environment.getExternalStorageDirectory(), "DalmeTec").list();
        if (names == null) {
            return "";
        }
        Arrays.sort(names);
        return String.join(",", names);
    }

    public static int count(String sql, String... args) {
        try (Cursor cursor = DatabaseHelper.getInstance(App.getContext()).getDatabase().rawQuery(sql, args)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
