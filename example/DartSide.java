/*
 * Drives the app from the Dart side in a Robolectric test. start() builds MainActivity, and
 * script() reads a file line by line, while run() turns each line into one host action: a method
 * call, a listen, a platform view, a tap, a clock advance, a permission grant, a location fix or a
 * service run. Every action ends in settle(), which runs the work that is due on the main looper
 * and then drains started activities and the newest dialog into the output. Replies and events
 * come through callbacks that print as they arrive, so output keeps the order in which things
 * happened. start() must run first, because every action goes through activity.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.brarato.c.change.MainActivity;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The start: the Dart side of the app and the host's part, no more. It starts MainActivity under
 * Robolectric and runs a script (-Dscript=FILE), one command a line, printing every reply, error,
 * notImplemented and event as it comes, then any activity that the app started and dialog it showed.
 */
@RunWith(RobolectricTestRunner.class)
public class DartSide {
    /** What came back for one call. */
    public static final class Reply {
        /**
         * Set by whichever of the three Result callbacks fires; it stays false while the call is
         * still pending, as it is after send() and before the looper runs.
         */
        public boolean replied;
        /**
         * Null both for a null success and when no success came, so read it together with replied
         * and error.
         */
        public Object value;
        /**
         * Holds code and message joined as "code: message"; stays null unless error() was called.
         */
        public String error;
        public boolean notImplemented;
    }

    /**
     * Every printed line in order, including the "> " echo of each script line, so a test can read
     * back the whole transcript.
     */
    public final List<String> output = new ArrayList<>();
    /**
     * Events per channel name; a second listen() on the same channel appends to the same list.
     */
    public final Map<String, List<Object>> events = new HashMap<>();
    /**
     * Every activity intent that settle() drained, permission requests included.
     */
    public final List<Intent> started = new ArrayList<>();
    /**
     * Set by start(); every other action dereferences it.
     */
    public MainActivity activity;
    /**
     * The latest unanswered permission-request intent; grant() answers and clears it, and a newer
     * request found by settle() replaces it.
     */
    private Intent permissionRequest;
    /**
     * The dialog already printed, so settle() reports each dialog once even though
     * getLatestAlertDialog keeps returning it.
     */
    private AlertDialog lastDialog;

    /**
     * The script path comes from the script system property, and all lines are read before any of
     * them runs.
     */
    @Test
    public void script() throws Exception {
        start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            // Blank lines and lines starting with # are skipped without an echo; the check runs
            // before trim, so a # after leading spaces is run as a command.
            if (!line.isBlank() && !line.startsWith("#")) {
                print("> " + line);
                try {
                    // A RuntimeException or JSONException from one line, such as a missing word or
                    // bad JSON, is printed and the script goes on with the next line.
                    run(line.trim());
                } catch (RuntimeException | JSONException e) {
                    print("exception: " + e);
                }
            }
        }
    }

    public MainActivity start() {
        // setup() takes the activity through create, start and resume; settle() then runs what
        // those steps posted and reports any activity or dialog shown at launch.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Runs one script line. */
    public void run(String line) throws JSONException {
        // A limit of 4 keeps the rest of the line whole as words[3], so JSON arguments may contain
        // spaces: "call ch m {"a": 1}" gives ch, m and {"a": 1}. A missing required word throws
        // ArrayIndexOutOfBoundsException, which script() prints.
        String[] words = line.split("\\s+", 4);
        switch (words[0]) {
            case "call":
                // The optional fourth word is parsed as JSON into maps, lists and boxed values;
                // without it the arguments are null.
                call(words[1], words[2], words.length > 3 ? json(words[3]) : null);
                break;
            case "listen":
                listen(words[1]);
                break;
            case "view":
                view(words[1], Integer.parseInt(words[2]), words.length > 3 ? json(words[3]) : null);
                break;
            case "dispose":
                dispose(Integer.parseInt(words[1]));
                break;
            case "tap":
                tap(Integer.parseInt(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                break;
            case "wait":
                waitFor(Long.parseLong(words[1]));
                break;
            case "grant":
                // grant splits the line again with no limit, since words holds at most four pieces
                // and a grant may list any number of permissions.
                String[] permissions = line.split("\\s+");
                grant(Arrays.copyOfRange(permissions, 1, permissions.length));
                break;
            case "location":
                // The city is optional and, as the last word, may contain spaces.
                location(Double.parseDouble(words[1]), Double.parseDouble(words[2]), words.length > 3 ? words[3] : null);
                break;
            case "service":
                service();
                break;
            default:
                print("unknown command: " + words[0]);
        }
    }

    /**
     * send() and then settle(): a reply that the host posts to the main looper has arrived by the
     * time this returns, so reply.replied tells whether any reply came.
     */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = send(channel, method, arguments);
        settle();
        return reply;
    }

    /** Dart's invokeMethod, with the main looper not yet run: what the call posts still waits. */
    public Reply send(String channel, String method, Object arguments) {
        // The callbacks fill the reply later, possibly after this method returns, so callers
        // should read it only after the looper has run.
        Reply reply = new Reply();
        // Prefix of the printed lines, in the form "channel method".
        String name = channel + " " + method;
        activity.getFlutterEngine().getDartExecutor().invokeMethod(channel, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.replied = true;
                reply.value = result;
                print("reply " + name + ": " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply.replied = true;
                reply.error = errorCode + ": " + errorMessage;
                print("error " + name + ": " + reply.error);
            }

            @Override
            public void notImplemented() {
                reply.replied = true;
                reply.notImplemented = true;
                print("notImplemented " + name);
            }
        });
        return reply;
    }

    public List<Object> listen(String channel) {
        // computeIfAbsent reuses the list of a channel that is already being listened to, so the
        // events of both listens land in one list.
        List<Object> received = events.computeIfAbsent(channel, key -> new ArrayList<>());
        boolean listening = activity.getFlutterEngine().getDartExecutor().listen(channel, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                received.add(event);
                print("event " + channel + ": " + event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                print("event error " + channel + ": " + errorCode + ": " + errorMessage);
            }

            @Override
            public void endOfStream() {
                print("end of stream " + channel);
            }
        });
        print(listening ? "listening " + channel : "nothing streams on " + channel);
        // settle() runs what the host posted when listening began, so events sent at once are
        // already in the returned list.
        settle();
        return received;
    }

    public PlatformView view(String type, int id, Object params) {
        PlatformView view = activity.showPlatformView(type, id, params);
        print("view " + id + " shown: " + type);
        // settle() lets the view's posted setup run before the caller inspects it.
        settle();
        return view;
    }

    /** Dart removes view id: the host calls its dispose(). */
    public void dispose(int id) {
        // Looks the view up by id through the engine, as the host would, instead of using the
        // object that view() returned.
        activity.getFlutterEngine().getPlatformView(id).dispose();
        print("view " + id + " disposed");
        settle();
    }

    /** The user taps view id's map at a point. */
    public void tap(int id, double latitude, double longitude) {
        PlatformView view = activity.getFlutterEngine().getPlatformView(id);
        ((TextureMapView) view.getView()).getMap().performTap(new LatLng(latitude, longitude));
        settle();
    }

    public void waitFor(long millis) {
        // idleFor moves the main looper's clock forward by millis and runs delayed work as it
        // becomes due; settle() then drains what that work started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Grants these permissions and answers a pending request: the others in it are denied. */
    public void grant(String... permissions) {
        Application application = RuntimeEnvironment.getApplication();
        // The grant is recorded in the shadow application first, so the results built below and
        // any later permission checks both see it.
        shadowOf(application).grantPermissions(permissions);
        // With no pending request the grant only changes the permission state, and nothing is
        // delivered to the activity.
        if (permissionRequest != null) {
            String[] asked = permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[asked.length];
            for (int i = 0; i < asked.length; i++) {
                // Each requested permission is reported with its current state, so one that is
                // neither in this call nor granted earlier comes back denied. For example, a
                // request for fine and coarse location answered by granting only fine yields
                // granted, denied.
                results[i] = application.checkSelfPermission(asked[i]);
            }
            Intent answer = new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            Intent request = permissionRequest;
            // The field is cleared before delivery, so a later grant() does not answer this
            // request again; a new request that settle() finds below takes its place.
            permissionRequest = null;
            // receiveResult delivers answer to the activity as the result of the request intent,
            // the way a return from the permission dialog would.
            shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, answer);
        }
        settle();
    }

    /** The device's fix (GPS and network alike) and the city that its geocoder gives for it. */
    public void location(double latitude, double longitude, String city) {
        // One point is set for both the GPS and the network provider, so code that reads either
        // last-known location sees the same fix, stamped with the current time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        Location network = new Location(fix);
        network.setProvider(LocationManager.NETWORK_PROVIDER);
        LocationManager manager = activity.getSystemService(LocationManager.class);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        // A null city makes the geocoder return no addresses; any other city makes it return one
        // address with that city as its locality.
        shadowOf(LocationClient.getGeocoder(activity)).setFromLocation(city == null ? new ArrayList<>() : List.of(address));
        print("location " + latitude + "," + longitude + (city == null ? "" : " " + city));
    }

    /** Runs the services that the app started. */
    @SuppressWarnings("unchecked")
    public void service() {
        Intent intent;
        // The loop runs until no started service is left, so a service that another service starts
        // during this loop is run too.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            print("service runs: " + intent.getComponent().getShortClassName());
            try {
                // Class.forName resolves the component's class; an unknown name is printed instead
                // of thrown.
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(type)) {
                    // IntentService subclasses run onHandleIntent and are destroyed; other
                    // services are created and given onStartCommand with flags 0 and start id 1,
                    // and are left alive.
                    Robolectric.buildIntentService((Class<IntentService>) type, intent).create().handleIntent().destroy();
                } else {
                    Robolectric.buildService((Class<Service>) type, intent).create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                print("no such service: " + intent.getComponent());
            }
            // Settling after each service lets its posted work and any activities it started show
            // before the next service runs.
            settle();
        }
    }

    /** Runs what is due on the main looper, then shows what the app started or showed. */
    private void settle() {
        // idle() runs only the work that is due now; delayed work waits for waitFor().
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // Every started activity is kept in started, whether or not it is a permission request.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(intent);
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                // Only the latest request is kept; an earlier unanswered one is overwritten.
                permissionRequest = intent;
                print("permission request: " + Arrays.toString(intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            } else {
                print("activity started: " + intent.getAction() + " " + intent.getData() + " " + intent.getType());
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the newest dialog is considered, printed once and only while it is showing; of two
        // dialogs shown in one step, only the later one is printed.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            print("dialog shown: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
    }

    private void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    private static Object json(String text) throws JSONException {
        // Wrapping the text in brackets lets any JSON value parse, not only objects: text 42
        // becomes [42] and yields the Integer 42, and {"k":[1]} yields a map from k to a list.
        return plain(new JSONArray("[" + text + "]").get(0));
    }

    /**
     * Recursively turns JSONObject into HashMap and JSONArray into ArrayList; numbers, strings and
     * booleans pass through unchanged.
     */
    private static Object plain(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(plain(((JSONArray) value).get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null at the top level and inside maps and lists alike.
        return value == JSONObject.NULL ? null : value;
    }
}
