package com.melleno.lorbeto.android;

import android.view.View;

/**
 * Maps clicks on the profile screen's rows to the activity's matching open methods by view id, and
 * ignores any id not listed. Both list rows share openFanList and differ only in the number they
 * pass.
 */
final class ProfileItemClickListener implements View.OnClickListener {
    final DrMyProfileActivity activity;

    ProfileItemClickListener(DrMyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_changeuserinfo: {
                activity.openSettings();
                break;
            }
            case R.id.dy_myNotice: {
                activity.openSysNotice();
                break;
            }
            case R.id.dy_myPrivateMail: {
                activity.openMessageList();
                break;
            }
            case R.id.dy_allfollowers: {
                // The followers row passes 2 and the fans row below passes 1. Swapping them would
                // open the other list.
                activity.openFanList(2);
                break;
            }
            case R.id.dy_allfans: {
                activity.openFanList(1);
                break;
            }
            case R.id.group_account: {
                activity.openSnsSettings();
                break;
            }
            case R.id.relativeLayout_Account: {
                activity.openAccount();
                break;
            }
            case R.id.earn_content: {
                activity.openEarnRecord();
                break;
            }
            case R.id.pay_content: {
                activity.openPayRecord();
                break;
            }
            default:
                break;
        }
    }
}
