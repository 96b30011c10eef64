package com.hzy.facerecognition.common.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows one fragment in a container and hides the others there; a fragment is added once, tagged
 * with its class name.
 */
public class FragmentUtils {

    public static void showFragment(FragmentActivity activity, Fragment fragment, int containerId) {
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.executePendingTransactions();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f != fragment && f.getId() == containerId) ft.hide(f);
        }
        if (!fragment.isAdded()) {
            ft.add(containerId, fragment, fragment.getClass().getName());
        }
        ft.show(fragment).commitAllowingStateLoss();
    }
}
