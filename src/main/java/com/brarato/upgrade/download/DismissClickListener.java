/*
 * Shared dialog button listener that only dismisses the dialog it was clicked on, whichever button
 * was pressed.
 */
package com.brarato.upgrade.download;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
  public static final DismissClickListener INSTANCE = new DismissClickListener();

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
