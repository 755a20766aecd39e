/*
 * Replaces the inherited attribution fragment's layout with disp_attribution_common_tab, inflated
 * through the parent's factory-aware inflater, and keeps the rest of the parent's behaviour.
 */
package com.banking.bankinglibrary.tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.DispAttributionFragment;

public class DispAttributionFragmentTab extends DispAttributionFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, layout params declared on the layout's root element have no
        // container to resolve against.
        fragmentView = inflateWithFactory(inflater).inflate(R.layout.disp_attribution_common_tab, null);
        return fragmentView;
    }
}
