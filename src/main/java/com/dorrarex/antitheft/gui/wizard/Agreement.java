/*
 * Lists the two legal documents the wizard shows, pairing each with a fixed English label and a
 * string resource id for its localized title.
 */
package com.dorrarex.antitheft.gui.wizard;

import com.dorrarex.antitheft.R;

public enum Agreement {
    EULA("EULA", R.string.connecting_to_portal_str_eula_title),
    PRIVACY_STATEMENT("Privacy Statement", R.string.connecting_to_portal_str_pp_title);

    private final String mLabel;

    private final int mLocalLabel;

    Agreement(String label, int localLabel) {
        mLabel = label;
        mLocalLabel = localLabel;
    }

    public final String getLabel() {
        return mLabel;
    }

    public final int getLocalLabel() {
        return mLocalLabel;
    }
}
