/*
 * Listener for a three-callback dialog that calls onOkClick when a callback exists, then passes
 * the owning DialogUtils and this dialog's entry to the static DialogUtils.dismissEntry.
 */
package com.velbenix.account.Utils;

import android.view.View;

class DialogUtils$5 implements View.OnClickListener {
    final DialogUtils utils;
    final DialogUtils$OnDraftsDialogBtnClick click;
    final DialogUtils$MyDialog dialog;

    DialogUtils$5(DialogUtils utils, DialogUtils$OnDraftsDialogBtnClick click, DialogUtils$MyDialog dialog) {
        this.utils = utils;
        this.click = click;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (click != null) {
            click.onOkClick();
        }
        // Runs after the callback, so the callback fires before dismissEntry.
        DialogUtils.dismissEntry(utils, dialog);
    }
}
