/*
 * Handles a click by calling dismissDialog on the given DialogUtils and then, only when a callback
 * was supplied, its single onClick.
 */
package com.velbenix.account.Utils;

import android.view.View;

final class DialogUtils$4 implements View.OnClickListener {
    final DialogUtils utils;

    final DialogUtils$OnDialogSimpleBtnClick click;

    DialogUtils$4(final DialogUtils utils, final DialogUtils$OnDialogSimpleBtnClick click) {
        this.utils = utils;
        this.click = click;
    }

    @Override
    public void onClick(View v) {
        utils.dismissDialog();

        // A null callback is allowed, and the dismissal still happens.
        if (click != null) {
            click.onClick();
        }
    }
}
