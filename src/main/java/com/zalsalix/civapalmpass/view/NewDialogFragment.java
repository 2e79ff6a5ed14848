/*
 * Shows the dialog in an open-transition transaction added to the back stack, committed even after
 * state is saved, and returns the commit id.
 */
package com.zalsalix.civapalmpass.view;

import android.app.DialogFragment;
import android.app.FragmentTransaction;

public class NewDialogFragment extends DialogFragment {

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(this, tag)
                .addToBackStack(null);

        return transaction.commitAllowingStateLoss();
    }
}
