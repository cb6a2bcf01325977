/*
 * Click handler for ConfirmDialog's positive button. It dismisses the owning dialog first, since
 * dismissOnClick is always true here, and then runs the caller's callback if one exists. A null
 * callback still closes the dialog.
 */
package com.eldevio.universaltv.remotecontrol.dialog;

import android.view.View;

final class PositiveButtonListener implements View.OnClickListener {
    final ConfirmDialog confirmDialog;
    final boolean dismissOnClick;
    final ConfirmDialog.PositiveClickListener listener;

    PositiveButtonListener(ConfirmDialog confirmDialog, ConfirmDialog.PositiveClickListener listener) {
        this.confirmDialog = confirmDialog;
        this.dismissOnClick = true;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        if (this.dismissOnClick) {
            confirmDialog.dialog.dismiss();
        }

        if (this.listener != null) {
            this.listener.onClick(view);
        }
    }
}
