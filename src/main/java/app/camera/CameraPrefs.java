/*
 * Keeps per-camera capability flags and size values in persistent key-value storage, so they can
 * be read back without measuring again. Each getter and setter forwards to the PrefsStore built in
 * the constructor, passing one fixed key literal. The camera id given at construction picks which
 * preference file every call reads and writes. Missing values read back as false or as an empty
 * string. Sizes are stored as text: picture sizes are passed in as strings, and preview sizes as
 * ints that are converted first.
 */
package app.camera;

import android.content.Context;

public class CameraPrefs {

	  /**
	   * Holds the application context rather than the caller's context, so keeping this object
	   * does not keep an activity or other short-lived context alive.
	   */
	  public Context context;
	  public PrefsStore store;

	  public CameraPrefs(Context context, int cameraId)
	  {
	    this.context = context.getApplicationContext();
	    // Camera id 1 selects the front-camera file and any other id selects the back-camera file.
	    // That choice is fixed for the life of this object.
	    this.store = new PrefsStore(cameraId);
	  }

	  public String getPictureHeight()
	  {
	    // Returns the string saved by setPictureHeight, or an empty string when nothing has been
	    // stored under this key yet.
	    return this.store.readString(this.context, "PREF_PICTURE_HEIGHT_KEY");
	  }

	  public String getPictureWidth()
	  {
	    return this.store.readString(this.context, "PREF_PICTURE_WIDTH_KEY");
	  }

	  public String getPreviewHeight()
	  {
	    // The preview size is written as an int turned into text, so a stored 720 reads back here
	    // as "720" and must be parsed by the caller.
	    return this.store.readString(this.context, "PREF_PREVIEW_HEIGHT_KEY");
	  }

	  public String getPreviewWidth()
	  {
	    return this.store.readString(this.context, "PREF_PREVIEW_WIDTH_KEY");
	  }

	  public boolean isTorchSupported()
	  {
	    // Reads false both when the flag was stored as false and when it was never stored, so the
	    // two cases cannot be told apart here.
	    return this.store.readBoolean(this.context, "PREF_TORCH_SUPPORTED_KEY");
	  }

	  public boolean isAutoFocusSupported()
	  {
	    return this.store.readBoolean(this.context, "PREF_AUTO_FOCUS_SUPPORTED_KEY");
	  }

	  public boolean isFixedFocusSupported()
	  {
	    return this.store.readBoolean(this.context, "PREF_FIXED_FOCUS_SUPPORTED_KEY");
	  }

	  /**
	   * Reads false until setFocusCalculationDone(true) has been called for the same camera id,
	   * because both use the same key and file.
	   */
	  public boolean isFocusCalculationDone()
	  {
	    return this.store.readBoolean(this.context, "PREF_FOCUS_CALCULATION_DONE_KEY");
	  }

	  public boolean isHighResSupported()
	  {
	    // Unlike most keys, this one has no _KEY suffix. The literal must stay identical to the
	    // one in setHighResSupported, or the flag will never be found.
	    return this.store.readBoolean(this.context, "PREF_HIGH_RES_SUPPORTED");
	  }

	  public boolean isInfinityFocusSupported()
	  {
	    return this.store.readBoolean(this.context, "PREF_INFINITY_FOCUS_SUPPORTED_KEY");
	  }

	  public boolean isLowResSupported()
	  {
	    return this.store.readBoolean(this.context, "PREF_LOW_RES_SUPPORTED_KEY");
	  }

	  public boolean isPictureFocusSupported()
	  {
	    return this.store.readBoolean(this.context, "PREF_PICTURE_FOCUS_SUPPORTED_KEY");
	  }

	  public boolean isPreviewSizeCalculationDone()
	  {
	    return this.store.readBoolean(this.context, "PREF_PREVIEW_SIZE_CALCULATION_DONE_KEY");
	  }

	  public boolean isResoCalculationDone()
	  {
	    return this.store.readBoolean(this.context, "PREF_RESO_CALCULATION_DONE_KEY");
	  }

	  public boolean isTorchCalculationDone()
	  {
	    return this.store.readBoolean(this.context, "PREF_TORCH_CALCULATION_DONE_KEY");
	  }

	  public boolean isVideoFocusSupported()
	  {
	    return this.store.readBoolean(this.context, "PREF_VIDEO_FOCUS_SUPPORTED_KEY");
	  }

	  /**
	   * The write is committed before this returns, but the boolean result of
	   * PrefsStore.writeBoolean is dropped, so callers get no signal that a write failed.
	   */
	  public void setAutoFocusSupported(boolean value)
	  {
	    this.store.writeBoolean(this.context, "PREF_AUTO_FOCUS_SUPPORTED_KEY", value);
	  }

	  public void setFixedFocusSupported(boolean value)
	  {
		  store.writeBoolean(context, "PREF_FIXED_FOCUS_SUPPORTED_KEY", value);
	  }

	  public void setFocusCalculationDone(boolean value)
	  {
	    this.store.writeBoolean(this.context, "PREF_FOCUS_CALCULATION_DONE_KEY", value);
	  }

	  public void setTorchSupported(boolean value)
	  {
	    this.store.writeBoolean(this.context, "PREF_TORCH_SUPPORTED_KEY", value);
	  }

	  public void setHighResSupported(boolean value)
	  {
	    this.store.writeBoolean(this.context, "PREF_HIGH_RES_SUPPORTED", value);
	  }

	  public void setInfinityFocusSupported(boolean value)
	  {
	    this.store.writeBoolean(this.context, "PREF_INFINITY_FOCUS_SUPPORTED_KEY", value);
	  }

	  public void setLowResSupported(boolean value)
	  {
	    this.store.writeBoolean(this.context, "PREF_LOW_RES_SUPPORTED_KEY", value);
	  }

	  public void setPictureFocusSupported(boolean value)
	  {
		  store.writeBoolean(context, "PREF_PICTURE_FOCUS_SUPPORTED_KEY", value);
	  }

	  public void setPictureHeight(String value)
	  {
		  store.writeString(context, "PREF_PICTURE_HEIGHT_KEY", value);
	  }

	  public void setPictureSizeCalculationDone(boolean value)
	  {
	    this.store.writeBoolean(this.context, "PREF_PICTURE_SIZE_CALCULATION_DONE_KEY", value);
	  }

	  public void setPictureWidth(String value)
	  {
	    this.store.writeString(this.context, "PREF_PICTURE_WIDTH_KEY", value);
	  }

	  public void setPreviewHeight(int value)
	  {
		  // String.valueOf turns the int into decimal text, for example 1080 becomes "1080", to
		  // match the string getter.
		  store.writeString(context, "PREF_PREVIEW_HEIGHT_KEY", String.valueOf(value));
	  }

	  public void setPreviewSizeCalculationDone(boolean value)
	  {
	    this.store.writeBoolean(this.context, "PREF_PREVIEW_SIZE_CALCULATION_DONE_KEY", value);
	  }

	  public void setPreviewWidth(int value)
	  {
		  store.writeString(context, "PREF_PREVIEW_WIDTH_KEY", String.valueOf(value));
	  }

	  public void setResoCalculationDone(boolean value)
	  {
	    this.store.writeBoolean(this.context, "PREF_RESO_CALCULATION_DONE_KEY", value);
	  }

	  public void setTorchCalculationDone(boolean value)
	  {
	    this.store.writeBoolean(this.context, "PREF_TORCH_CALCULATION_DONE_KEY", value);
	  }

	  public void setVideoFocusSupported(boolean value)
	  {
	    this.store.writeBoolean(this.context, "PREF_VIDEO_FOCUS_SUPPORTED_KEY", value);
	  }
}
