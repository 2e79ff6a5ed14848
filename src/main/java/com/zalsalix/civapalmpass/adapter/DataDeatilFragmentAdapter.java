/*
 * Feeds a ViewPager with DataDetailFragment pages whose count and tab titles depend on the user
 * type: "teacher" gets three tabs and any other value gets four. Each page's fragment receives a
 * type code derived from its position, together with the user type.
 */
package com.zalsalix.civapalmpass.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalsalix.civapalmpass.fragment.DataDetailFragment;

import java.util.List;

public class DataDeatilFragmentAdapter extends FragmentPagerAdapter {
    private List<String> mStringList;
    private String userType;

    public DataDeatilFragmentAdapter(FragmentManager fm, String userType, List<String> stringList) {
        super(fm);
        this.mStringList = stringList;
        this.userType = userType;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions map to codes 0→-1, 1→1, 2→0 and 3→2, and any other position maps to -1; the
        // code is passed as a string, e.g. position 3 gives "2".
        int type = -1;
        if (position == 0) {
            type = -1;
        } else if (position == 1) {
            type = 1;
        } else if (position == 2) {
            type = 0;
        } else if (position == 3) {
            type = 2;
        } else {
            type = -1;
        }
        return DataDetailFragment.newInstance("" + type, userType);
    }

    @Override
    public int getCount() {
        // userType must be non-null, since equals is called on it.
        if (userType.equals("teacher")) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Titles for positions 0 to 2 are the same in both branches; only the second branch has a
     * fourth, paid tab, which matches type code 2.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (userType== "teacher"){
            if (position == 0) {
                return "全部";
            } else if (position == 1) {
                return "已激活";
            } else if (position == 2) {
                return "未激活";
            }
        }else{
            if (position == 0) {
                return "全部";
            } else if (position == 1) {
                return "已激活";
            } else if (position == 2) {
                return "未激活";
            } else if (position == 3) {
                return "已付费";
            }
        }
        return "";
    }
}
