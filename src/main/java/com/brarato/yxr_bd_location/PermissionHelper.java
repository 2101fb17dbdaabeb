/*
 * Passes a permission request and its Boolean callback to the activity's UpgradeForResultFragment,
 * which ActivityResultUtils.fragmentOf finds or adds.
 */
package com.brarato.yxr_bd_location;

import android.app.Activity;

import com.brarato.upgrade.utils.ActivityResultUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Asks for permissions through the activity's headless UpgradeForResultFragment. The callback gets
 * true at once when all are granted, else once the user has answered.
 */
public final class PermissionHelper {
    public static final void request(Activity activity, String[] permissions, Function1<? super Boolean, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // All three checks run before fragmentOf, so a null argument fails before any fragment is
        // added.
        ActivityResultUtils.fragmentOf(activity).requestPermissionsWithCallback(permissions, callback);
    }
}
