/*
 * Queue entry that pairs an AlertDialog with a View and keeps its owning DialogUtils; the dismiss
 * listener reads getDialog and getView from the queue head to show the next dialog.
 */
package com.velbenix.account.Utils;

import android.app.AlertDialog;
import android.view.View;

class DialogUtils$MyDialog {
    final DialogUtils owner;
    /**
     * Null until setDialog is called, and the view is likewise null until setView is called.
     */
    private AlertDialog dialog;

    DialogUtils$MyDialog(DialogUtils owner) {
        this.owner=owner;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    private View view;
}
