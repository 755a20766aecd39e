/*
 * Shows a static error screen: the fragment inflates one layout through the base class's
 * inflateWithFactory wrapper and returns it as its view.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;

public class ErrorStateFragment extends BaseBankingFragment {

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        final LayoutInflater customInflater = inflateWithFactory(inflater);
        // The view is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        fragmentView = customInflater.inflate(R.layout.error_state_fragment_layout, container, false);

        return fragmentView;
    }

}
