/*
 * Walks the app screen by screen: each intent the app starts for its own package is built and set
 * up as a Robolectric activity. The walk ends after 30 s of looper time with no new screen, or
 * after 120 s of wall time. A screen is saved when the next one replaces it, and the last one is
 * saved after the loop.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): with the content server's stand-in running, it launches the app as
 * a phone's launcher would, runs the main looper while the screens that follow open, prints the name
 * of each screen reached and saves a PNG of each under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Counted in looper time: quietSince grows by 100 each round, so 300 quiet rounds end the
     * walk, about 6 s of real sleep at 20 ms each.
     */
    private static final Duration QUIET = Duration.ofSeconds(30);

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/contentserver/files"));
        // Set before the launch screen is built, so the app sees this value from the start.
        ChangeConstants.DATABASE1 = server.encodedBaseUrl();
        new File("target/screens").mkdirs();
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        long quietSince = 0;
        long deadline = System.currentTimeMillis() + 120_000;
        while (System.currentTimeMillis() < deadline) {
            // Intents without a component, or for another package such as system settings, are not
            // built and count as quiet time.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                if (screen != null) {
                    save(screen);
                }
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                System.out.println("Screen: " + screen.getClass().getSimpleName());
                quietSince = 0;
            } else if (quietSince >= QUIET.toMillis()) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            quietSince += 100;
            Thread.sleep(20);
            // Takes one recorded start per round, so a screen that starts two others shows them on
            // successive rounds.
            next = shadowOf(app).getNextStartedActivity();
        }
        save(screen);
        server.stop();
    }

    private static void save(Activity screen) throws Exception {
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screens", screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
