/*
 * Tests the APK upgrade plugin against a local HTTP server serving seeded random bytes.
 * downloadApk starts a download, the service runs it, and progress arrives on the event channel as
 * Long percentages. At 100 the plugin either starts an install intent or first asks for permission
 * to install unknown apps. Resuming is checked through the Range headers the server records. The
 * remaining tests cover the broadcast receiver, speed meter, progress cache and result fragment
 * the plugin works with.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import com.brarato.upgrade.download.ApkDownloader;
import com.brarato.upgrade.utils.ActivityResultUtils;
import com.brarato.upgrade.utils.DownloadCache;
import com.brarato.upgrade.utils.SpeedMeter;
import com.brarato.upgrade.utils.UpgradeForResultFragment;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import kotlin.Unit;
import upgrade.UpgradePlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private static final String CHANNEL = "upgrade.brarato.com/upgrade";
    private final DartSide dart = new DartSide();
    private final byte[] apk = new byte[100_000];
    private final List<String> ranges = new ArrayList<>();
    private HttpServer server;
    private String url;
    private List<Object> progress;

    @Before
    public void start() throws IOException {
        // Seed 7 gives the same content every run, so a byte-for-byte comparison catches a resume
        // that writes at the wrong offset.
        new Random(7).nextBytes(apk);
        // Port 0 lets the system pick a free port, which is then read back into url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Stores the Range header, or null when absent, and takes the start offset by
            // stripping non-digits; "bytes=40000-" gives 40000.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // A start at or past the end gets 416 with no body.
            if (from >= apk.length) {
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            // Ranged requests get 206 and others 200, each with the length of what remains from
            // the offset.
            exchange.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
            exchange.getResponseBody().write(apk, from, apk.length - from);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        dart.start();
        progress = dart.listen("upgrade.brarato.com/eventchannel");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private File download(String name) {
        assertEquals("开始下载", dart.call(CHANNEL, "downloadApk", Map.of("apkName", name, "downloadURL", url)).value);
        // The download runs in the service, so the file is read only after this call.
        dart.service();
        return new File(dart.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
    }

    private void setCanInstall(boolean can) {
        shadowOf(dart.activity.getPackageManager()).setCanRequestPackageInstalls(can);
    }

    @Test
    public void downloadApkChecksItsArgumentsThenDownloadsWithProgress() throws IOException {
        // A missing apkName and an empty downloadURL are each rejected with their own message, and
        // nothing is started.
        assertEquals("NonNull: apkName can not be null", dart.call(CHANNEL, "downloadApk", Map.of("downloadURL", url)).error);
        assertEquals("NonNull: downloadURL can not be null",
                dart.call(CHANNEL, "downloadApk", Map.of("apkName", "a.apk", "downloadURL", "")).error);
        assertTrue(dart.started.isEmpty());

        File file = download("a.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // A fresh download sends no Range header.
        assertEquals(Arrays.asList((String) null), ranges);
        assertTrue(progress.size() > 5);
        for (int i = 1; i < progress.size(); i++) {
            // Progress values are Longs that never decrease and end at exactly 100.
            assertTrue((Long) progress.get(i) >= (Long) progress.get(i - 1));
        }
        assertEquals(100L, progress.get(progress.size() - 1));
    }

    @Test
    public void aPartialDownloadContinuesFromTheSavedCount() throws IOException {
        File file = new File(dart.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "b.apk");
        // The file holds 60,000 bytes but the cache says 40,000, so the resume must follow the
        // saved count rather than the file length and overwrite from there.
        Files.write(file.toPath(), Arrays.copyOf(apk, 60_000));
        DownloadCache.INSTANCE.saveProgress(dart.activity, url, 40_000);

        download("b.apk");
        assertEquals(Arrays.asList("bytes=40000-"), ranges);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertTrue((Long) progress.get(0) >= 40);
        // Completion clears the saved count, which then reads back as 0.
        assertEquals(0, DownloadCache.INSTANCE.loadProgress(dart.activity, url));
    }

    @Test
    public void atHundredItInstallsWhereAllowedElseAsksFirst() {
        setCanInstall(true);
        download("c.apk");
        // Downloading the same name twice fetches it in full both times and starts two equal
        // install intents.
        download("c.apk");
        assertEquals(Arrays.asList(null, null), ranges);
        assertEquals(2, Collections.frequency(progress, 100L));
        assertTrue(dart.started.remove(1).filterEquals(dart.started.get(0)));
        Intent install = dart.started.remove(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the file through the upgrade file provider's downloads
        // path.
        assertEquals("content://com.brarato.c.change.upgrade.fileprovider/downloads/c.apk", install.getData().toString());

        // When installs are not allowed, no intent starts; a dialog asks first, and its negative
        // button just closes it.
        setCanInstall(false);
        download("d.apk");
        assertTrue(dart.started.isEmpty());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        download("e.apk");
        // The positive button opens this package's unknown-sources settings; once installs are
        // allowed and RESULT_OK comes back, the install intent follows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dart.waitFor(0);
        Intent settings = dart.started.remove(0);
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        assertEquals("package:com.brarato.c.change", settings.getDataString());
        setCanInstall(true);
        shadowOf(dart.activity).receiveResult(settings, Activity.RESULT_OK, null);
        dart.waitFor(0);
        assertTrue(dart.started.remove(0).getData().toString().endsWith("/e.apk"));
    }

    @Test
    public void unknownMethodAndDetachingFromTheEngine() {
        assertTrue(dart.call(CHANNEL, "checkUpdate", null).notImplemented);
        dart.activity.getFlutterEngine().destroy();
        // After the engine is destroyed, a progress broadcast no longer reaches the event channel.
        dart.activity.sendBroadcast(new Intent("DOWNLOAD_ACTION_PROGRESS").setPackage(dart.activity.getPackageName()));
        dart.waitFor(0);
        assertTrue(progress.isEmpty());
    }

    @Test
    public void receiverPassesOnOnlyItsTwoActions() {
        List<Object> received = new ArrayList<>();
        // Removes the plugin's own receiver first, so only the test's callbacks see the
        // broadcasts.
        ApkDownloader.INSTANCE.unregister(dart.activity.getApplication());
        ApkDownloader.INSTANCE.register(dart.activity, name -> received.add(name), (percent, speed) -> received.add(percent + " " + speed));
        String pkg = dart.activity.getPackageName();
        dart.activity.sendBroadcast(new Intent("DOWNLOAD_ACTION_INSTALL").setPackage(pkg));
        dart.activity.sendBroadcast(new Intent("DOWNLOAD_ACTION_INSTALL").setPackage(pkg).putExtra("fileName", "/x.apk"));
        dart.activity.sendBroadcast(new Intent("DOWNLOAD_ACTION_PROGRESS").setPackage(pkg));
        dart.activity.sendBroadcast(new Intent("DOWNLOAD_ACTION_PROGRESS").setPackage(pkg).putExtra("progress", 42L).putExtra("speed", "1 B/s"));
        dart.activity.sendBroadcast(new Intent("DOWNLOAD_ACTION_OTHER").setPackage(pkg));
        dart.waitFor(0);
        // Missing extras become "" for fileName, and 0 and null for progress and speed; the OTHER
        // action is dropped.
        assertEquals(Arrays.asList("", "/x.apk", "0 null", "42 1 B/s"), received);
    }

    @Test
    public void speedMeterWaitsForASampleThenKeepsItForASecond() {
        SpeedMeter meter = new SpeedMeter();
        // Until a window passes the meter shows 0 B/s; after 500 ms, 1500 bytes give 1500 / 0.5 s
        // = 3000 B/s, shown as "3.0 kB/s".
        meter.addBytes(0);
        meter.addBytes(1500);
        assertEquals("0 B/s", meter.getFormattedSpeed());
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals("3.0 kB/s", meter.getFormattedSpeed());
        // 200 ms later the old 3000 still holds; only after a full second do 1,500,000 bytes read
        // as "1.5 MB/s".
        meter.addBytes(1_500_000);
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        assertEquals(3000, meter.getSpeed());
        ShadowLooper.idleMainLooper(800, MILLISECONDS);
        assertEquals("1.5 MB/s", meter.getFormattedSpeed());
    }

    @Test
    public void downloadCacheKeepsACountPerUrl() {
        DownloadCache.INSTANCE.saveProgress(dart.activity, "http://a", 7);
        // Counts are keyed by URL and readable through the application context; an unknown URL
        // gives 0.
        assertEquals(7, DownloadCache.INSTANCE.loadProgress(dart.activity.getApplication(), "http://a"));
        assertEquals(0, DownloadCache.INSTANCE.loadProgress(dart.activity, "http://b"));
    }

    @Test
    public void fragmentAnswersEachCallbackOnce() {
        UpgradeForResultFragment fragment = ActivityResultUtils.fragmentOf(dart.activity);
        // fragmentOf hands back the same fragment for the same activity.
        assertEquals(fragment, ActivityResultUtils.fragmentOf(dart.activity));
        List<Object> answers = new ArrayList<>();
        // An empty permission list answers true at once; the camera request then takes code 1.
        fragment.requestPermissionsWithCallback(new String[0], granted -> add(answers, granted));
        fragment.requestPermissionsWithCallback(new String[] {"android.permission.CAMERA"}, granted -> add(answers, granted));
        // The -1 result is a denial and gives false; the repeat for code 1 is ignored because that
        // callback has already answered.
        fragment.onRequestPermissionsResult(1, new String[] {"android.permission.CAMERA"}, new int[] {-1});
        fragment.onRequestPermissionsResult(1, new String[0], new int[0]);
        fragment.startActivityForResultWithCallback(new Intent("x"), (code, data) -> add(answers, code));
        // Code 2 matches nothing and is ignored; the activity request holds code 1 apart from the
        // permission codes and answers only once.
        fragment.onActivityResult(2, Activity.RESULT_OK, null);
        fragment.onActivityResult(1, Activity.RESULT_CANCELED, null);
        fragment.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(true, false, Activity.RESULT_CANCELED), answers);

        // A new request takes no code that an earlier one still holds.
        answers.clear();
        String[] camera = {"android.permission.CAMERA"};
        for (int i = 0; i < 3; i++) {
            int n = i;
            fragment.requestPermissionsWithCallback(camera, granted -> add(answers, "p" + n));
            fragment.startActivityForResultWithCallback(new Intent("x"), (code, data) -> add(answers, "r" + n));
            // Code 1 is freed at i == 1, yet the third pair still takes code 3, so answering codes
            // 2 and 3 reaches p1, r1, p2 and r2 in order.
            if (i == 1) {
                fragment.onRequestPermissionsResult(1, camera, new int[] {-1});
                fragment.onActivityResult(1, Activity.RESULT_OK, null);
            }
        }
        for (int code = 2; code <= 3; code++) {
            fragment.onRequestPermissionsResult(code, camera, new int[] {-1});
            fragment.onActivityResult(code, Activity.RESULT_OK, null);
        }
        assertEquals(Arrays.asList("p0", "r0", "p1", "r1", "p2", "r2"), answers);
    }

    @Test
    public void aRecreatedActivityTakesOverTheInstall() {
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        UpgradePlugin plugin = (UpgradePlugin) dart.activity.getFlutterEngine().getPlugins().get(UpgradePlugin.class);
        // Simulates a configuration change: the plugin must switch to the recreated activity, so
        // the install dialog is built on it.
        plugin.onDetachedFromActivityForConfigChanges();
        plugin.onReattachedToActivityForConfigChanges(() -> recreated);
        setCanInstall(false);
        download("f.apk");
        // The dialog's context wraps the activity, so its base context must be the recreated one.
        assertSame(recreated, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
    }

    /**
     * Kotlin callbacks called from Java must return Unit, so this helper adds the answer and
     * returns Unit.INSTANCE.
     */
    private static Unit add(List<Object> answers, Object answer) {
        answers.add(answer);
        return Unit.INSTANCE;
    }
}
