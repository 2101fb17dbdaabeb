/*
 * Routes activity-for-result calls through a headless UpgradeForResultFragment kept on each
 * activity under a single tag. fragmentOf finds that fragment or adds it and commits at once,
 * startForResult hands it the intent and callback, and PermissionHelper uses the same fragment for
 * permission requests.
 */
package com.brarato.upgrade.utils;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Starts activities for a result through the activity's headless UpgradeForResultFragment, which is
 * found by its tag or added once.
 */
public final class ActivityResultUtils {
  private static final String TAG = "UpgradeForResultFragment";

  public static final UpgradeForResultFragment fragmentOf(Activity activity) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    FragmentManager fragmentManager = activity.getFragmentManager();
    UpgradeForResultFragment fragment = (UpgradeForResultFragment) fragmentManager.findFragmentByTag(TAG);
    if (fragment == null) {
      fragment = new UpgradeForResultFragment();
      // commitNow attaches the fragment synchronously, so the next fragmentOf call finds it
      // instead of adding a second one, and the fragment can be used as soon as this returns.
      fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
    }
    return fragment;
  }

  public static final void startForResult(Activity activity, Intent intent, Function2<? super Integer, ? super Intent, Unit> callback) {
    Intrinsics.checkParameterIsNotNull(intent, "intent");
    Intrinsics.checkParameterIsNotNull(callback, "callback");
    // activity is not checked here; fragmentOf checks it before the lookup.
    fragmentOf(activity).startActivityForResultWithCallback(intent, callback);
  }
}
