/*
 * Exposes one Flutter method, downloadApk, that starts an APK download through the shared
 * ApkDownloader. Progress is streamed on a separate event channel. When attached to the engine, it
 * registers two callbacks with the downloader using the application context: one installs a
 * finished file through the current activity, and the other forwards progress to the stored event
 * sink. The plugin holds the application context, the latest activity, the method channel and the
 * sink that those callbacks read. Detaching from the engine unregisters from the downloader with
 * the same context.
 */
package upgrade;

import android.app.Activity;
import android.content.Context;

import com.brarato.upgrade.download.ApkDownloader;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

public final class UpgradePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, EventChannel.StreamHandler {
    /**
     * Set on activity attach and replaced after a configuration change; installs and downloads
     * both need it.
     */
    private Activity activity;
    /**
     * The application context, used for register and unregister so they refer to the same object.
     */
    private Context context;
    private MethodChannel channel;
    /**
     * Set when Dart starts listening on the event channel; until then it is null.
     */
    private EventChannel.EventSink eventSink;

    /**
     * Bridge used by DownloadFileCallback; it throws instead of returning null when no activity is
     * attached.
     */
    public static final /* synthetic */ Activity activityOf(UpgradePlugin $this) {
        Activity activity = $this.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
        }
        return activity;
    }

    /**
     * Bridge used by DownloadProgressCallback; it may return null, and the caller checks for that.
     */
    public static final /* synthetic */ EventChannel.EventSink eventSinkOf(UpgradePlugin $this) {
        return $this.eventSink;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        Intrinsics.checkParameterIsNotNull(flutterPluginBinding, "flutterPluginBinding");
        Context applicationContext = flutterPluginBinding.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "flutterPluginBinding.applicationContext");
        this.context = applicationContext;
        // The Dart side must use these exact method and event channel names.
        this.channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "upgrade.brarato.com/upgrade");
        MethodChannel methodChannel = this.channel;
        if (methodChannel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
        }
        methodChannel.setMethodCallHandler(this);
        // The EventChannel object is not kept; the plugin stays its stream handler through this
        // registration.
        new EventChannel(flutterPluginBinding.getBinaryMessenger(), "upgrade.brarato.com/eventchannel").setStreamHandler(this);
        ApkDownloader downloader = ApkDownloader.INSTANCE;
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }
        // These two callbacks read plugin state when they run, so they see the activity and sink
        // that are current at that time, not those present at registration.
        downloader.register(context, new DownloadFileCallback(this), new DownloadProgressCallback(this));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(result, "result");
        String method = call.method;
        if (method != null) {
            boolean isEmpty;
            // The hash selects a candidate name and equals confirms it. Only downloadApk is
            // served, and every other method ends at notImplemented.
            switch (method.hashCode()) {
                case -1211167628:
                    if (method.equals("downloadApk")) {
                        String apkName = call.argument("apkName");
                        String downloadUrl = call.argument("downloadURL");
                        // A null or empty apkName is rejected first, so a call missing both
                        // arguments reports only apkName.
                        if (apkName == null || apkName.length() == 0) {
                            isEmpty = true;
                        } else {
                            isEmpty = false;
                        }
                        if (isEmpty) {
                            result.error("NonNull", "apkName can not be null", null);
                            return;
                        }
                        if (downloadUrl == null || downloadUrl.length() == 0) {
                            isEmpty = true;
                        } else {
                            isEmpty = false;
                        }
                        if (isEmpty) {
                            result.error("NonNull", "downloadURL can not be null", null);
                            return;
                        }
                        ApkDownloader downloader = ApkDownloader.INSTANCE;
                        Activity activity = this.activity;
                        if (activity == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("activity");
                        }
                        // Both values were already checked as non-empty above, so these checks
                        // cannot throw here.
                        if (downloadUrl == null) {
                            Intrinsics.throwNpe();
                        }
                        if (apkName == null) {
                            Intrinsics.throwNpe();
                        }
                        // mask 4 leaves the int argument at its default value
                        ApkDownloader.download$default(downloader, activity, downloadUrl, 0, apkName, 4, null);
                        // The reply is sent as soon as the download is started; completion is not
                        // awaited, and progress arrives only through the event channel.
                        result.success("开始下载");
                        return;
                    }
                    break;
            }
        }
        result.notImplemented();
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink eventSink) {
        // Only the latest listener's sink is kept; a new listen replaces the old one.
        this.eventSink = eventSink;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        Intrinsics.checkParameterIsNotNull(binding, "binding");
        Activity activity = binding.getActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "binding.activity");
        this.activity = activity;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
        Intrinsics.checkParameterIsNotNull(flutterPluginBinding, "binding");
        MethodChannel methodChannel = this.channel;
        if (methodChannel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
        }
        // Clearing the handler stops new downloadApk calls before the downloader is unregistered.
        methodChannel.setMethodCallHandler(null);
        ApkDownloader downloader = ApkDownloader.INSTANCE;
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }
        // This must be the same context that was given to register in onAttachedToEngine.
        downloader.unregister(context);
    }

    @Override
    public void onDetachedFromActivity() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // Later installs and downloads use the recreated activity.
        Intrinsics.checkParameterIsNotNull(binding, "binding");
        // The recreated activity takes over downloads and installs.
        onAttachedToActivity(binding);
    }

    @Override
    public void onCancel(Object arguments) {
    }
}
