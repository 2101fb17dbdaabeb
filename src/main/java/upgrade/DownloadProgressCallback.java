/*
 * Function handed to the APK downloader that forwards download progress to Flutter. It sends each
 * progress value as a long event on the upgrade plugin's event channel.
 */
package upgrade;

import io.flutter.plugin.common.EventChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DownloadProgressCallback extends Lambda implements Function2 {
    final UpgradePlugin plugin;

    @Override
    public /* bridge */ /* synthetic */ Object invoke(Object progress, Object fileName) {
        // The progress arrives as a Number and is converted to long, so any numeric boxed type is
        // accepted.
        reportProgress(((Number)progress).longValue(), (String)fileName);
        return Unit.INSTANCE;
    }

    public final void reportProgress(long progress, String fileName) {
        // The file name is only null-checked; it is not forwarded.
        Intrinsics.checkParameterIsNotNull(fileName, "<anonymous parameter 1>");
        EventChannel.EventSink sink = UpgradePlugin.eventSinkOf(plugin);
        // The sink stays null until Dart starts listening, and progress reported before then is
        // dropped.
        if (sink != null) {
            sink.success(Long.valueOf(progress));
        }
    }

    DownloadProgressCallback(UpgradePlugin upgradePlugin) {
        super(2);
        this.plugin = upgradePlugin;
    }
}
