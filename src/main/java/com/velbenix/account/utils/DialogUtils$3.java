/*
 * Advances the shared dialogQueue whenever a dialog is dismissed: it drops the head entry, then
 * shows the new head's dialog and view through showDialogWindow, if an entry is left.
 */
package com.velbenix.account.Utils;

import android.content.DialogInterface;
import android.util.Log;

final class DialogUtils$3 implements DialogInterface.OnDismissListener {
    final DialogUtils utils;

    DialogUtils$3(final DialogUtils utils) {
        this.utils = utils;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.d("DialogUtils", "--------onDismiss------");
        // An empty queue leaves nothing to drop or show.
        if (utils.dialogQueue.size() == 0) {
            return;
        }
        utils.dialogQueue.remove(0);

        // For example, with the queue [A, B], A is removed and then B is shown.
        if (utils.dialogQueue.size() == 0) {
            return;
        }
        utils.showDialogWindow(utils.dialogQueue.get(0).getDialog(), utils.dialogQueue
                .get(0).getView());
    }
}
