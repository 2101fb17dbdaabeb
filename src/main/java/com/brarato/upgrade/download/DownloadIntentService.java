/*
 * Runs on IntentService's worker thread. onHandleIntent reads url, apkName and timeout, targets a
 * file of that name in the app's external Downloads folder, and calls download with a
 * DownloadProgressCallback. download resumes from the offset that DownloadCache returns for the
 * URL by sending an HTTP Range request, writes into the file from that offset, and reports start,
 * progress and errors to the callback. The static sendProgress and sendInstall helpers broadcast
 * only to this package, for the receiver that ApkDownloader registers.
 */
package com.brarato.upgrade.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import com.brarato.upgrade.utils.DownloadCache;
import com.brarato.upgrade.utils.SpeedMeter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Ref;

/**
 * Downloads an APK over HTTP into the app's download folder, continuing a partial file from the
 * count that DownloadCache saved for its URL, and broadcasts progress and the finished file.
 */
public final class DownloadIntentService extends IntentService {
  public static final String DOWNLOAD_ACTION_PROGRESS = "DOWNLOAD_ACTION_PROGRESS";
  public static final String DOWNLOAD_ACTION_INSTALL = "DOWNLOAD_ACTION_INSTALL";
  static final String EXTRA_URL = "url";
  static final String EXTRA_TIMEOUT = "timeout";
  static final String EXTRA_APK_NAME = "apkName";
  /**
   * Created on first use through getSpeedMeter, by SpeedMeterFactory.
   */
  private final Lazy speedMeter$delegate = LazyKt.lazy(SpeedMeterFactory.INSTANCE);

  public DownloadIntentService() {
    super("DownloadIntentService");
  }

  public static final SpeedMeter getSpeedMeter(DownloadIntentService service) {
    return (SpeedMeter) service.speedMeter$delegate.getValue();
  }

  public static final void sendProgress(DownloadIntentService service, long percent, String speed) {
    Intent intent = new Intent(DOWNLOAD_ACTION_PROGRESS).setPackage(service.getPackageName());
    // progress is put as a long extra and speed as a String, so receivers must read them with
    // those types.
    intent.putExtra("progress", percent);
    intent.putExtra("speed", speed);
    service.sendBroadcast(intent);
  }

  public static final void sendInstall(DownloadIntentService service, String fileName) {
    Intent intent = new Intent(DOWNLOAD_ACTION_INSTALL).setPackage(service.getPackageName());
    intent.putExtra("fileName", fileName);
    service.sendBroadcast(intent);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
    String apkName = intent == null ? null : intent.getStringExtra(EXTRA_APK_NAME);
    // A null intent, or a missing url or apkName, ends the job with no callback and no broadcast.
    if (url == null || apkName == null) {
      return;
    }
    int timeout = intent.getIntExtra(EXTRA_TIMEOUT, ApkDownloader.DEFAULT_TIMEOUT);
    File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
    download(url, file, timeout, new DownloadProgressCallback(this, url, new Ref.LongRef(), file.getAbsolutePath()));
  }

  private void download(String url, File file, int timeout, DownloadCallBack callBack) {
    // What DownloadCache.loadProgress returns for this url serves as the resume offset.
    long saved = DownloadCache.INSTANCE.loadProgress(this, url);
    // A missing or shorter file can't be continued.
    if (!file.exists() || file.length() < saved) {
      saved = 0;
    }
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setConnectTimeout(timeout);
      connection.setReadTimeout(timeout);
      if (saved > 0) {
        // With 4000 bytes saved, the request asks for "bytes=4000-", meaning everything from
        // offset 4000 to the end.
        connection.setRequestProperty("Range", "bytes=" + saved + "-");
      }
      int code = connection.getResponseCode();
      // 200 means the server sent the whole body; 206 means it honoured the range; any other code
      // goes to onError and nothing is written.
      if (code == HttpURLConnection.HTTP_OK) {
        // The server sends the whole file, so it starts over.
        saved = 0;
      } else if (code != HttpURLConnection.HTTP_PARTIAL) {
        callBack.onError("HTTP " + code);
        return;
      }
      // For a 206, Content-Length covers only the remaining bytes, so saved is added to it: 4000
      // saved and 6000 sent gives a total of 10000. When the length is unknown,
      // getContentLengthLong returns -1 and total becomes saved - 1.
      long total = saved + connection.getContentLengthLong();
      callBack.onStart();
      try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
        // setLength(saved) cuts off any bytes past the resume point, including the whole old file
        // after a 200 reset saved to 0, so old and new data never mix.
        out.setLength(saved);
        out.seek(saved);
        byte[] buffer = new byte[8192];
        long progress = saved;
        int read;
        while ((read = in.read(buffer)) != -1) {
          out.write(buffer, 0, read);
          progress += read;
          // onProgress receives absolute byte counts, the resumed part included, after every read
          // of up to 8192 bytes.
          callBack.onProgress(progress, total);
        }
        // A whole file leaves nothing to continue from: the next download of this URL starts over.
        if (progress == total) {
          DownloadCache.INSTANCE.saveProgress(this, url, 0);
        }
      }
    } catch (IOException e) {
      // An IOException at any step, a timeout included, goes to onError with its message, or with
      // "null" when the exception has no message.
      callBack.onError(String.valueOf(e.getMessage()));
    } finally {
      if (connection != null) {
        // Runs on every path, including the early return after a bad status code.
        connection.disconnect();
      }
    }
  }

  /**
   * Callbacks for one download, run on the service's worker thread. onStart is called once after a
   * 200 or 206, then onProgress after each read; onError comes instead of onStart for a bad code
   * or a failed connect, or after it when reading fails.
   */
  public interface DownloadCallBack {
    void onStart();

    void onProgress(long progress, long total);

    void onError(String error);
  }
}
