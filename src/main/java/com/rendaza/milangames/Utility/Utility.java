package com.rendaza.milangames.Utility;

import android.app.ProgressDialog;
import android.content.Context;

public class Utility {

    /**
     * Shows and returns the loading dialog of a screen; the screen dismisses it when its answers
     * arrive.
     */
    public static ProgressDialog progressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        // The dialog cannot be cancelled, so back cannot close it; a path that skips dismiss
        // leaves it blocking the screen.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
