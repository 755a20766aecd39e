package com.banking.bankinglibrary.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * An inline alert for important messages or notifications on a screen.<br>
 */
public class BannerLayout extends LinearLayout{

	public View rootView;
	public TextView message;
	public Button action;
	public Animation slideUp;
	public Animation slideDown;
	
	/**
	 * Instantiates a new banner layout.
	 *
	 * @param context the context
	 */
	public BannerLayout(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Instantiates a new banner layout.
     *
     * @param context the context
     * @param set the set
     */
    public BannerLayout(Context context, AttributeSet set) {
        super(context, set);
        initViews(context);
    }

    /**
     * Instantiates a new banner layout.
     *
     * @param context the context
     * @param set the set
     * @param defStyleAttr the def style attr
     */
    public BannerLayout(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        initViews(context);
    }
    
    /** Init views.
	 * @param context the context
	 */
	public final void initViews(Context context){
		LayoutInflater inflate =	(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with this layout as parent and attached, so rootView is this layout itself.
		rootView = inflate.inflate(R.layout.banner_layout_template, this, true);
		message = (TextView)rootView.findViewById(R.id.banner_message);
		action = (Button)rootView.findViewById(R.id.banner_action);
		// Animations load from the application context, not from the context passed in.
		slideUp = AnimationUtils.loadAnimation(Utils.getAppContext() ,R.anim.slide_up);
		slideDown = AnimationUtils.loadAnimation(Utils.getAppContext() ,R.anim.slide_down);
	}

	/**
	 * Sets the banner action label.
	 *
	 * @param label the new banner action label
	 */
	public void setBannerActionLabel(String label){
		if(action != null && !TextUtils.isEmpty(label)){
			action.setText(label);
		}
	}

	/**
	 * Sets the banner action listener.
	 *
	 * @param listener the new banner action listener
	 */
	public void setBannerActionListener(View.OnClickListener listener){
		if(listener != null){
			// A null listener is ignored, so an existing click listener cannot be removed this
			// way.
			action.setOnClickListener(listener);
		}
	}

	/**
	 * Sets the banner message.
	 *
	 * @param msg the new banner message
	 */
	public void setBannerMessage(String msg){
		if(message != null && !TextUtils.isEmpty(msg)){
			message.setText(msg);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		switch(visibility){
		// Shown banners slide up and GONE or INVISIBLE banners slide down; other values skip the
		// animation but still reach the superclass.
		case View.VISIBLE:rootView.startAnimation(slideUp);
			break;
		case View.GONE:	
		case View.INVISIBLE:rootView.startAnimation(slideDown);
			break;
		}
		super.setVisibility(visibility);
	}
}
