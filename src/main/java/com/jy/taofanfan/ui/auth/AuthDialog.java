/*
 * An alert dialog that is built entirely in its constructor. Its title, message and both buttons
 * come from string resources, and only the positive button does anything of its own.
 */
package com.jy.taofanfan.ui.auth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.jy.taofanfan.R;

/**
 * Asks the user to authorise the app with Taobao; confirming opens AuthActivity.
 */
public class AuthDialog extends AlertDialog {

    public AuthDialog(final Context context) {
        super(context);
        setTitle(R.string.auth_dialog_title);
        setMessage(context.getString(R.string.auth_dialog_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.auth_dialog_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the Context given to the constructor, not the dialog's, to start
                // AuthActivity.
                context.startActivity(new Intent(context, AuthActivity.class));
            }
        });
        // With a null listener the cancel button only does the dialog's default dismiss.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.auth_dialog_cancel), (DialogInterface.OnClickListener) null);
    }
}
