/*
 * A fragment with no arguments, created through newInstance. onCreate only defers to the Fragment
 * superclass.
 */
package com.priverio.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class SBMainTabsFragment extends Fragment {

    public static SBMainTabsFragment newInstance() {
        return new SBMainTabsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
