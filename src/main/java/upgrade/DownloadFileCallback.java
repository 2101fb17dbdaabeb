/*
 * Function handed to the APK downloader that installs a finished download. It installs the named
 * file through the upgrade plugin's current activity.
 */
package upgrade;

import com.brarato.upgrade.download.ApkDownloader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DownloadFileCallback extends Lambda implements Function1 {
    final UpgradePlugin plugin;

    public final void installApk(String fileName) {
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        // activityOf throws if no activity has been attached, so an install attempted before an
        // activity attaches fails here.
        ApkDownloader.INSTANCE.installApk(UpgradePlugin.activityOf(plugin), fileName);
    }

    @Override
    public /* bridge */ /* synthetic */ Object invoke(Object obj) {
        installApk((String)obj);
        return Unit.INSTANCE;
    }

    DownloadFileCallback(UpgradePlugin upgradePlugin) {
        super(1);
        this.plugin = upgradePlugin;
    }
}
