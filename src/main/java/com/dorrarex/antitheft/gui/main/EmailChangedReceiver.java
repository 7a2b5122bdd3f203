/*
 * Refreshes one TextView, fixed at construction, with the stored account email whenever a
 * broadcast it is registered for arrives, ignoring the intent's contents.
 */
package com.dorrarex.antitheft.gui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import unnamed.ComponentRegistry;

public class EmailChangedReceiver extends BroadcastReceiver {
    private final TextView emailView;

    public EmailChangedReceiver(TextView emailView) {
        this.emailView = emailView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        emailView.setText(ComponentRegistry.getMainSettings().getEmail());
    }
}
