/*
 * Handles a click by calling dismissDialog on the given DialogUtils and then, only when a callback
 * was supplied, its onOkClick.
 */
package com.velbenix.account.Utils;

import android.view.View;

final class DialogUtils$2 implements View.OnClickListener {
    final DialogUtils utils;

    final DialogUtils$OnDialogTwoBtnClick click;

    DialogUtils$2(final DialogUtils utils, final DialogUtils$OnDialogTwoBtnClick click) {
        this.utils = utils;
        this.click = click;
    }

    @Override
    public void onClick(View v) {
        utils.dismissDialog();
        // A null callback is allowed, and the dismissal still happens.
        if (click != null) {
            click.onOkClick();
        }
    }
}
