/*
 * Retained headless fragment that turns permission requests and startActivityForResult into
 * callbacks. Each request stores its listener in a map under a free request code. The matching
 * result removes that listener and invokes it, so each listener runs at most once. A permission
 * request whose permissions are all held calls the listener with true at once, without using a
 * code.
 */
package com.brarato.upgrade.utils;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UpgradeForResultFragment extends Fragment implements LifecycleObserver {
  /**
   * Pending permission listeners, keyed by request code.
   */
  private final Map<Integer, Function1<? super Boolean, Unit>> permissionCallbacks = new LinkedHashMap<>();
  private final Map<Integer, Function2<? super Integer, ? super Intent, Unit>> activityResultCallbacks = new LinkedHashMap<>();
  private int lastRequestCode;
  private int lastResultCode;
  private Intent lastData;

  public final void requestPermissionsWithCallback(String[] permissions, Function1<? super Boolean, Unit> listener) {
    Intrinsics.checkParameterIsNotNull(permissions, "permissions");
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    if (this.hasAllPermissions(permissions)) {
      listener.invoke(true);
    } else {
      // Starts at size plus one and steps past taken codes; for example, with codes 2 and 3
      // pending, size 2 gives 3, which is taken, so 4 is used.
      int code = this.permissionCallbacks.size() + 1;
      // A code that an earlier request still holds is skipped.
      while (this.permissionCallbacks.containsKey(code)) {
        code++;
      }
      this.permissionCallbacks.put(code, listener);
      this.requestPermissions(permissions, code);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    this.lastRequestCode = requestCode;
    this.lastResultCode = resultCode;
    this.lastData = data;
    // Removing before invoking means a result for an unknown or already handled code does nothing.
    Function2<? super Integer, ? super Intent, Unit> startCallback = this.activityResultCallbacks.remove(requestCode);
    if (startCallback != null) {
      startCallback.invoke(resultCode, data);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A retained instance survives configuration changes, so the pending maps are still there when
    // results arrive.
    this.setRetainInstance(true);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    Intrinsics.checkParameterIsNotNull(permissions, "permissions");
    Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
    Function1<? super Boolean, Unit> permissionCallback = this.permissionCallbacks.remove(requestCode);
    // An empty grantResults array contains no denial, so it counts as granted.
    boolean granted = !ArraysKt.contains(grantResults, PackageManager.PERMISSION_DENIED);
    if (permissionCallback != null) {
      permissionCallback.invoke(granted);
    }

  }

  public final void startActivityForResultWithCallback(Intent intent, Function2<? super Integer, ? super Intent, Unit> listener) {
    Intrinsics.checkParameterIsNotNull(intent, "intent");
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    // Same allocation scheme as for permissions but on a separate map, so a permission request and
    // an activity request can share a number.
    int code = this.activityResultCallbacks.size() + 1;
    while (this.activityResultCallbacks.containsKey(code)) {
      code++;
    }
    this.activityResultCallbacks.put(code, listener);
    this.startActivityForResult(intent, code);
  }

  private final boolean hasAllPermissions(String[] permissions) {
    Collection<Integer> permissionResults = new ArrayList<>(permissions.length);

    for (String permission : permissions) {
      // The fragment must be attached, because a null context throws a NullPointerException here.
      Context context = getContext();
      if (context == null) {
        Intrinsics.throwNpe();
      }

      permissionResults.add(ContextCompat.checkSelfPermission(context, permission));
    }

    // Returns true for an empty permission array, since no result was collected.
    return !permissionResults.contains(PackageManager.PERMISSION_DENIED);
  }
}
