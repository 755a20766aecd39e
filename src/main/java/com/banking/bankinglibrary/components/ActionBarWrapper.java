/*
 * Keeps the wanted state of a support action bar and its options menu (menu resource, title or
 * subtitle text, home icon, bar and up-button visibility, per-item visible and enabled flags) so
 * it can be reapplied each time the menu is inflated and can be written to and rebuilt from a
 * Parcel. attachActivity fetches the bar, and inflateMenu inflates the menu, merges each item with
 * its stored MenuItemState and then runs the four apply methods. Setters record a value and push
 * it to the bar at once when the bar exists; the dirty flags let applyTitle and applyIcon skip
 * unchanged work. Menu selections and action-view events go to the registered ActionCallbacks in
 * order, stopping at the first one that reports it handled them.
 */
package com.banking.bankinglibrary.components;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import app.theme.BrandingColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import listeners.ActionCallback;
import listeners.ActionListener;
import listeners.ActionViewItem;

public class ActionBarWrapper implements Parcelable, ActionListener 
{
	public static final Creator<ActionBarWrapper> CREATOR = new Creator<ActionBarWrapper>() {
		@Override
		public ActionBarWrapper createFromParcel(Parcel in) {
			return new ActionBarWrapper(in);
		}

		@Override
		public ActionBarWrapper[] newArray(int size) {
			return new ActionBarWrapper[size];
		}
	};
	public ActionBar actionBar;
	/**
	 * Resource ids use -1 for unset: inflateMenu inflates only ids above 0, applyTitle uses title
	 * and subtitle ids above -1, and applyIcon skips -1.
	 */
	public int			 menuResId = -1;
	public int     actionItemId = -1;
	public int     secondaryResId = -1;
	public int     homeIconResId = -1;
	public int     titleResId = -1;
	public int     subtitleResId = -1;
	public boolean homeVisible = true;
	public boolean displayEnabled = true;
	/**
	 * A new wrapper starts with a clean icon, so no icon is pushed until setHomeIconResId; the
	 * title starts dirty so the first applyTitle always runs.
	 */
	public boolean iconDirty = false;
	public boolean titleDirty = true;
	public String  subtitleText = null;
	/**
	 * Keyed by menu item id and kept apart from the Menu, so flags set before inflation or across
	 * re-inflations are not lost.
	 */
	public SparseArray<MenuItemState> itemStates = new SparseArray<MenuItemState>();
	public AppCompatActivity    activity;
	public Menu                menu;
	
	public List<ActionCallback> listeners = new ArrayList<ActionCallback>();
	
	public ActionBarWrapper(AppCompatActivity activity) {
		attachActivity(activity);
	}
	
	public void addCallback(ActionCallback callback) {
		// Duplicates are ignored, so each callback is asked at most once per dispatch, in
		// registration order.
		if (!listeners.contains(callback)) {
			listeners.add(callback);
		}
	}
	
	/**
	 * Restores the settings written to a parcel.
	 */
	public ActionBarWrapper(Parcel parcel) {
		// Reads must follow exactly the order writeToParcel writes, including subtitleText last;
		// titleDirty keeps its default true, and restored item states have no action view until
		// inflateMenu runs.
		menuResId = parcel.readInt();
		actionItemId = parcel.readInt();
		secondaryResId = parcel.readInt();
		homeIconResId = parcel.readInt();
		// Forces the restored icon to be pushed on the next applyIcon.
		iconDirty = true;
		titleResId = parcel.readInt();
		subtitleResId = parcel.readInt();
		homeVisible = (1 == parcel.readByte());
		displayEnabled = (1 == parcel.readByte());
		int count = parcel.readInt();
		itemStates = new SparseArray<MenuItemState>(count);
		for (int i = 0; i < count; i++) {
			int in = parcel.readInt();
			MenuItemState state = new MenuItemState();
			state.visible = (1 == parcel.readByte());
			state.enabled = (1 == parcel.readByte());
			itemStates.put(in, state);
		}
		subtitleText = parcel.readString();
	}
	
	/**
	 * Inflate the menu defined by the current menu resource id; 0 and -1 name none.
	 */
	public void inflateMenu(Menu menu) {
		// activity must already be attached; the parcel constructor leaves it null, so a restored
		// wrapper needs attachActivity before this call.
		if (null == actionBar) actionBar = activity.getSupportActionBar();
		
		this.menu = menu;
		MenuInflater mi = activity.getMenuInflater();
		if (0 < menuResId) {
			mi.inflate(menuResId, menu);
		}
		
		final int size = menu.size();
		for (int i = 0; i < size; i++) {
			MenuItem item = menu.getItem(i);
			int       itemId = item.getItemId();
			// A stored state wins over the inflated item; an item with no state records its
			// inflated flags as its starting state.
			MenuItemState state = itemStates.get(itemId);
			if (null == state) {				
				state = new MenuItemState();
				state.visible = item.isVisible();
				state.enabled = item.isEnabled();
				itemStates.put(itemId, state);
			}
			
			item.setVisible(state.visible);
			item.setEnabled(state.enabled);
			
			// Only the logout item whose title matches the logout string gets the tinted icon and
			// is always shown as an action.
			if(item.getItemId() == R.id.app_header_logout && item.getTitle().equals(Utils.getStringOrNull(R.string.logout_keyword))){
			    Drawable drawable = Utils.getDrawableById(R.drawable.ic_logout);
			    drawable.setColorFilter(BrandingColors.getActionBarTextColor(), PorterDuff.Mode.SRC_ATOP);
			    item.setIcon(drawable);
			    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			    MenuItemCompat.setContentDescription(item, Utils.getStringOrNull(R.string.logout_keyword));
			}
			
			View view = item.getActionView();
			// Action views that implement ActionViewItem report back through notifyListeners, and
			// their visibility mirrors the item, using GONE when hidden.
			if (null != view && view instanceof ActionViewItem) {
				ActionViewItem ai = (ActionViewItem)view;
				ai.setActionListener(this);
				state.actionView = ai;
				state.actionView.setVisibility(state.visible ? View.VISIBLE : View.GONE);
				state.actionView.setEnabled(state.enabled);
			}
		}
		
		applyTitle();
		applyIcon();
		applyHomeVisibility();
		applyDisplayFlags();
	}
	
	/**
	 * Passes a selected menu item to the listeners until one handles it.
	 * 
	 * @return true if a listener handled the item
	 */
	public boolean dispatchMenuItem(MenuItem item) {
		boolean result = false;
		Iterator<ActionCallback> li = listeners.iterator();
		// Stops at the first callback returning true, so later callbacks are not asked; with no
		// callbacks the result is false.
		while (!result && li.hasNext()) {
			result = li.next().onMenuItemSelected(item.getItemId());
		}
		return result;
	}
	
	/**
	 * Notifies any listening components of an action, stopping at the
	 * first one that handles it.
	 */
	@Override
	public void notifyListeners(int actionId, Object notification) {
		boolean result = false;
		Iterator<ActionCallback> li = listeners.iterator();
		while (!result && li.hasNext()) {
			result = li.next().onAction(actionId, notification);
		}		
	}
	
	/**
	 * Clear the registered listeners.
	 */
	public void clearListeners() {
		listeners.clear();
	}
	
	public void setItemVisible(int itemId, boolean visible) {
		MenuItemState state = itemStates.get(itemId);
		// With no stored state, enabled starts equal to the requested visibility, so
		// setItemVisible(id, false) before inflation leaves the item hidden and disabled.
		if (null == state) {
			state = new MenuItemState();
			state.enabled = visible;
			itemStates.put(itemId, state);
		}
		
		state.visible = visible;
		
		if (null != menu) {
			MenuItem item = menu.findItem(itemId);
			if (null != item) {
				item.setVisible(state.visible);
				// Re-reads enabled from the live item so the stored state matches the menu.
				state.enabled = item.isEnabled();
			}
			
			if (null != state.actionView) {
				state.actionView.setVisibility(state.visible ? View.VISIBLE : View.GONE);
			}
			
		}
	}
	
	public void setItemEnabled(int itemId, boolean enabled) {
		MenuItemState state = itemStates.get(itemId);
		// With no stored state, visible starts equal to the requested enabled flag, mirroring
		// setItemVisible.
		if (null == state) {
			state = new MenuItemState();
			state.visible = enabled;
			itemStates.put(itemId, state);
		}
		
		state.enabled = enabled;
		
		if (null != menu) {
			MenuItem item = menu.findItem(itemId);
			if (null != item) {
				item.setEnabled(state.enabled);
				state.visible = item.isVisible();
			}
			
			if (null != state.actionView) {
				state.actionView.setEnabled(state.enabled);
			}
			
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public void setDisplayEnabled(boolean enabled) {
		displayEnabled = enabled;
		
		applyDisplayFlags();
	}
	
	public ActionBar getActionBar() {
		return actionBar;
	}
	
	public View getCustomView() {
		View result = null;
		
		result = actionBar.getCustomView();
		
		return result;
	}
	
	public int getMenuResId() {
		return menuResId;
	}

	public final void applyTitle() {
		// Returning before the flag is cleared keeps the change pending until a bar exists.
		if (null == actionBar) return;
		
		// A title resource wins over subtitleText, which is shown as the title, not as a subtitle;
		// only subtitleResId fills the subtitle. With no title id, text "Accounts" and no subtitle
		// id, the title reads "Accounts"; with none of the three, the title is hidden.
		if (titleDirty) {
			boolean titleSet = false;
			if (-1 < titleResId) {
				actionBar.setTitle(titleResId);
				actionBar.setDisplayShowTitleEnabled(true);
				titleSet = true;
			}
			else if (!TextUtils.isEmpty(subtitleText)) {
				actionBar.setTitle(subtitleText);
				actionBar.setDisplayShowTitleEnabled(true);
				titleSet = true;
			}
			
			if (-1 < subtitleResId) {
				actionBar.setSubtitle(subtitleResId);
				actionBar.setDisplayShowTitleEnabled(true);
				titleSet = true;
			}
			
			if (!titleSet) {
				actionBar.setDisplayShowTitleEnabled(false);
			}
			
			titleDirty = false;
		}
	}
	
	public final void applyIcon() {
		if (null == actionBar) return;
		
		// Every callback is told of the new icon, not just the first that handles it.
		if (iconDirty && -1 != homeIconResId) {
			actionBar.setIcon(homeIconResId);
			actionBar.setDisplayShowHomeEnabled(true);
			iconDirty = false;
			
			Iterator<ActionCallback> li = listeners.iterator();
			while (li.hasNext()) {
				li.next().onHomeIconChanged(homeIconResId);
			}
		}
	}
	
	public boolean isDisplayEnabled() {
		return displayEnabled;
	}
	
	public void setActionItemVisibility(int visibility) {
	    // One visibility value drives both flags, so INVISIBLE or GONE both hide and disable the
	    // action item.
	    setItemVisible(actionItemId, visibility == View.VISIBLE);
	    setItemEnabled(actionItemId, visibility == View.VISIBLE);
	}
	
	public void setActionItemId(int actionItemId) {
		this.actionItemId = actionItemId;
	}

	public void setMenuResId(int menuResId) {
		this.menuResId = menuResId;
	}
	
	public void setTitleResId(int titleResId) {
		// Setting a title resource drops the text title so applyTitle shows the resource; the same
		// id is a no-op.
		if (this.titleResId != titleResId) {
			this.titleResId = titleResId;
			titleDirty = true;
			this.subtitleText = null;
			applyTitle();
		}
	}
	
	public void setSubtitleText(String text) {
		// Null or empty text is ignored, so the text title cannot be cleared here; resetting
		// titleResId to -1 lets the text win in applyTitle.
		if (TextUtils.isEmpty(text) || TextUtils.equals(subtitleText, text)) {
			return;
		}
		
		subtitleText = text;
		titleResId = -1;
		titleDirty = true;
		applyTitle();
	}
	
	public void setHomeIconResId(int iconResId) {
		if (homeIconResId != iconResId) {
			homeIconResId = iconResId;
			iconDirty = true;
			applyIcon();
		}
	}
	
    public void setUpIndicator(int resId) {
		// Looks up the platform's "up" view id by name; 0 means it was not found and nothing
		// changes.
		int homeId = Resources.getSystem().getIdentifier("up", "id", "android");
    	if (homeId != 0) {
    		ImageView homeView = (ImageView)activity.findViewById(homeId);
    		if (null != homeView) {
    			homeView.setImageResource(resId);
    		}
    	}
    }
	
	/**
	 * Sets the bar's navigation mode, an ActionBar.NAVIGATION_MODE_ value; the standard mode turns a
	 * dropdown off. Nothing changes while the bar is missing.
	 */
	public void setNavigationMode(int mode) {
		if (null != actionBar) {
			actionBar.setNavigationMode(mode);
		}
	}

	public void setHomeVisible(boolean visible) {
		homeVisible = visible;
		applyHomeVisibility();
	}

	/**
	 * homeVisible shows or hides the whole bar, not only the home icon.
	 */
	public final void applyHomeVisibility() {
		if (null != actionBar) {
			if (homeVisible) {
				actionBar.show();
			}
			else {
				actionBar.hide();
			}
		}
	}
	
	public final void applyDisplayFlags() {
		if (null != actionBar) {
			// Up display and home-button clicks both follow displayEnabled, and the up indicator
			// is re-tinted with the bar's text colour on every call.
			actionBar.setDisplayHomeAsUpEnabled(displayEnabled);
			actionBar.setHomeButtonEnabled(displayEnabled);
			actionBar.setHomeAsUpIndicator(ColorConfig.tintUpIndicator(BrandingColors.getActionBarTextColor()));
		}
	}
	
	public void attachActivity(AppCompatActivity activity) {
		this.activity = activity;
		
		// A failure to get the ActionBar leaves it unset.
		if (null != activity) {
			// Any Throwable leaves the bar null, and a null activity leaves the bar unchanged.
			try {
				actionBar = activity.getSupportActionBar();
			} catch(Throwable ignore) {
				actionBar = null;
			}
		}
	}
	
	/**
	 * Inner class tied to its wrapper; actionView is only filled in by inflateMenu.
	 */
	public class MenuItemState {
		public boolean     visible;
		public boolean     enabled;
		public ActionViewItem actionView;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order must match the Parcel constructor; activity, menu, listeners and action
		// views are not written.
		dest.writeInt(menuResId);
		dest.writeInt(actionItemId);
		dest.writeInt(secondaryResId);
		dest.writeInt(homeIconResId);
		dest.writeInt(titleResId);
		dest.writeInt(subtitleResId);
		dest.writeByte((byte)(homeVisible ? 1 : 0));
		dest.writeByte((byte)(displayEnabled ? 1 : 0));
		
		// A null map is written as zero items.
		int items = (null != itemStates) ? itemStates.size() : 0;
		int key;
		dest.writeInt(items);
		for (int i = 0; i < items; i++) {
			key = itemStates.keyAt(i);
			dest.writeInt(key);
			MenuItemState state = itemStates.valueAt(i);
			dest.writeByte((byte)(state.visible ? 1 : 0));
			dest.writeByte((byte)(state.enabled ? 1 : 0));
		}
		dest.writeString(subtitleText);
	}
}
