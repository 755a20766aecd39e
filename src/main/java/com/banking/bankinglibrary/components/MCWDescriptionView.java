/*
 * Shows a description whose details panel collapses and expands when its hotspot is tapped,
 * swapping the arrow icon to match. showingDetails is the single flag behind this: the click
 * listener flips it, onSaveInstanceState stores it, and onRestoreInstanceState reapplies the
 * matching state. onFinishInflate starts the view collapsed.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.R;

public class MCWDescriptionView extends LinearLayout {

    public ImageView arrowImage;

    /**
     * True while the details panel is visible. It is saved under "Showing_Details".
     */
    public boolean showingDetails;

    public View detailsView;

    public View detailsHotspot;


    public MCWDescriptionView(Context context, AttributeSet attrs) {

        super(context, attrs);

        inflateLayout(context);
    }

    @Override
    public void onFinishInflate() {

        super.onFinishInflate();

        detailsView = findViewById(R.id.details_view);

        arrowImage = (ImageView)findViewById(R.id.details_arrow_image);

        detailsHotspot = findViewById(R.id.details_hotspot);

        // Each tap flips the flag and then redraws, so the flag and the panel's visibility stay in
        // step.
        detailsHotspot.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                if (showingDetails) {

                    showingDetails = false;
                    showCollapsedState();

                } else {

                    showingDetails = true;
                    showExpandedState();
                }
            }
        });

        // Starts collapsed regardless of the flag. A saved expanded state is reapplied later by
        // onRestoreInstanceState.
        showCollapsedState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {

        if (state instanceof Bundle) {

            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("Superclass_State"));
            // A missing key reads as false, which restores the collapsed state.
            showingDetails = bundle.getBoolean("Showing_Details");

            if (showingDetails) {

                showExpandedState();

            } else {

                showCollapsedState();
            }

        } else {

            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {

        Bundle bundle = new Bundle();

        Parcelable superState = super.onSaveInstanceState();

        bundle.putParcelable("Superclass_State", superState);
        bundle.putBoolean("Showing_Details", showingDetails);

        return bundle;
    }

    public final void showCollapsedState() {

        detailsView.setVisibility(GONE);
        // Each call decodes a fresh bitmap from resources rather than reusing one.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mcw_expand);
        arrowImage.setImageBitmap(bitmap);
    }

    public final void showExpandedState() {

        detailsView.setVisibility(VISIBLE);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mcw_collapse);
        arrowImage.setImageBitmap(bitmap);
    }

    public final void inflateLayout(Context context) {

        LayoutInflater inflater =
            (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mcw_description_layout, this);
    }
}
