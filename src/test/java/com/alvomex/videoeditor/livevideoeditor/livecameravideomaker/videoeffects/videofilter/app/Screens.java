package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ExitStrategy;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Fragments.BaseFragment;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Fragments.SavedImageList;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Fragments.SavedVideoList;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the screen tests share: the app as it starts, the content server's stand-in, and waiting on the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    protected Application app;
    protected ContentServer server;

    @Before
    public void startApp() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        ChangeConstants.adcount = 0;
        ChangeConstants.App_update = 1;
        ChangeConstants.App_counter = 10;
        // The app's statics outlive a test here, as they would not outlive a process: the views, dialog
        // and back-press window of the test before go.
        BaseFragment.progressDialog = null;
        ExitStrategy.startExitDelay(0);
        SavedImageList.recyclerViewIF = null;
        SavedVideoList.recyclerViewVF = null;
        // So are FileProvider's roots: each test has its own external files folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    protected ContentServer serve(File root) throws IOException {
        server = new ContentServer(root);
        ChangeConstants.DATABASE1 = server.encodedBaseUrl();
        return server;
    }

    /** The app's cache folder, where the effect packs go. */
    protected String cache() {
        return app.getCacheDir() + "/";
    }

    protected String album() {
        new File(ChangeConstants.getDirPath(app)).mkdirs();
        return ChangeConstants.getDirPath(app);
    }

    protected static File write(String path, byte[] content) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    protected void offline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, its clock and the app's other threads until done holds. */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 90_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            run(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void run(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The next activity the app starts, once it has. */
    protected Intent started() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    protected Intent started(Class<? extends Activity> type) {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the app starts next, as Android would. */
    protected <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        run(Duration.ofMillis(100));
    }
}
