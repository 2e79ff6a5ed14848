/*
 * Builds a full-screen welcome dialog that greets the user by the name stored in preferences. Both
 * the close and the view-reward buttons only dismiss the dialog, using the state-loss-tolerant
 * dismiss. Back-key and outside-touch cancelling are turned off, so those two buttons are the only
 * way to close it.
 */
package com.zalsalix.civapalmpass.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsalix.cclib.Constant;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.view.NewDialogFragment;

/**
 * 欢迎弹框
 **/
public class WelcomeDialogFragment extends NewDialogFragment{

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_welecome_layou,null,false);
        TextView txtvWelecome=contentView.findViewById(R.id.txtv_welecome);
        ImageView imgClose=contentView.findViewById(R.id.img_close);
        ImageView imgSee=contentView.findViewById(R.id.img_see);

        /*关闭*/
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WelcomeDialogFragment.this.dismissAllowingStateLoss();
            }
        });

        /*查看奖励*/
        imgSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WelcomeDialogFragment.this.dismissAllowingStateLoss();
            }
        });


        // An empty string is used when no username has been stored, so the greeting is formatted
        // with a blank name.
        String username= PreferenceUtils.getPrefString(getActivity(), Constant.USERNAME,"");

        txtvWelecome.setText(getString(R.string.xxx_n_civa,username));

        Dialog dialog = new Dialog(getActivity(), R.style.FullScreenDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Looks up the platform's "titleDivider" view by name; where a platform has none, the
        // lookup gives null and the step is skipped.
        View v = dialog.findViewById(getResources().getIdentifier("titleDivider", "id","android"));
        if (v != null) {
            v.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        // A zero ColorDrawable makes the window background transparent, so only the inflated
        // layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);

        // The content view is set after the window is configured and just before the dialog is
        // returned to the fragment.
        dialog.setContentView(contentView);
        return dialog;
    }
}
