import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavel.android_analytics.VidoraTracker;
import com.sylavel.api.config.RemoteConfig;

import com.sylavel.api.content.service.weather.WeatherClient;
import com.sylavel.api.sports.service.SportsApiService;
import com.sylavel.handset.AppStart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * Starts the app as the host would: the stand-in server, the Application named in the manifest,
 * then the launcher activity (with -Dlink=<uri> as its data, -Dextras=k=v,k2=v2 as push extras),
 * following each activity it starts. Prints the activity in front and the text it shows, and saves
 * a screenshot. Run: mvn -q test -Dtest=Launcher [-Dlink=...] [-Dextras=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // Hosts the code holds fixed: their settings point at the stand-in server.
        RemoteConfig.getInstance(app).setBaseUrl(StandInServer.BASE_URL + "appconfig/");
        WeatherClient.setBaseUrl(StandInServer.BASE_URL + "weather/");
        SportsApiService.setBaseUrl(StandInServer.BASE_URL);
        VidoraTracker.setBaseUrl(StandInServer.BASE_URL);
        com.dorvinor.library.AppConfig.baseUrl = StandInServer.BASE_URL + "edition/";
        AppStart.articleHosts();

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String link = System.getProperty("link");
        if (link != null && !link.isEmpty()) {
            // A link opens the activity whose intent filter takes it, as Android resolves it.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                    .setPackage(app.getPackageName());
            ActivityInfo target = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setClassName(target.packageName, target.name);
        }
        String extras = System.getProperty("extras");
        if (extras != null && !extras.isEmpty()) {
            for (String pair : extras.split(",")) {
                String[] kv = pair.split("=", 2);
                intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }

        Activity front = null;
        for (int hop = 0; intent != null && hop < 5; hop++) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            front = controller.get();
            intent = settle(front);
            System.out.println("Started: " + cls.getName() + (intent == null ? "" : " -> " + intent.getComponent().getClassName()));
        }

        System.out.println("Front activity: " + front.getClass().getName() + " (title: " + front.getTitle() + ")");
        StringBuilder text = new StringBuilder();
        collectText(front.getWindow().getDecorView(), text);
        System.out.println("Shows:" + text);
        File shot = new File(System.getProperty("screenshot.dir", "target"), "screen.png");
        screenshot(front, shot);
        System.out.println("Screenshot: " + shot.getAbsolutePath());
    }

    /** Lets the activity load (network answers arrive on other threads) and returns what it starts next. */
    private static Intent settle(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + Long.getLong("settle.ms", 8000);
        while (System.currentTimeMillis() < end) {
            // The app's own delays (the splash's minimum time, its logo animation) run on the
            // looper's clock, which moves on here with the wall clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void screenshot(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // A first frame starts the fade-in of the pictures that have arrived, as a device draws
        // frames all along; the saved frame is drawn once the fades are over.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
