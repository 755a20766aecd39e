/*
 * Describes a WebView resource error, identified by URL and error code, that can be ignored. It is
 * Parcelable so it can be passed between Android components. matches tells whether a reported
 * error is this one.
 */
package com.banking.bankinglibrary.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class WebViewResourceIgnorableErrors implements Parcelable {

  public static final Creator<WebViewResourceIgnorableErrors> CREATOR =
          new Creator<WebViewResourceIgnorableErrors>() {
            @Override
            public WebViewResourceIgnorableErrors createFromParcel(Parcel source) {
              return new WebViewResourceIgnorableErrors(source);
            }

            @Override
            public WebViewResourceIgnorableErrors[] newArray(int size) {
              return new WebViewResourceIgnorableErrors[size];
            }
          };
  public String url;
  public int errorCode;

  @SuppressWarnings("WeakerAccess") public WebViewResourceIgnorableErrors(int errorCode, String url) {
    this.errorCode = errorCode;
    this.url = url;
  }

  /**
   * Reads errorCode before url, the same order in which writeToParcel writes them; changing one
   * order without the other mixes up the fields.
   */
  public WebViewResourceIgnorableErrors(Parcel in) {
    this.errorCode = in.readInt();
    this.url = in.readString();
  }

  /**
   * Both parts must agree: the URL ignoring case, so "A/b" matches "a/B", and the error code
   * exactly. A null stored URL never matches, and a null argument fails too because
   * equalsIgnoreCase returns false for null.
   */
  @SuppressWarnings("RedundantIfStatement") public boolean matches(int errorCode, String url) {
    if (this.url == null || !this.url.equalsIgnoreCase(url)) {
      return false;
    }

    if (this.errorCode != errorCode) {
      return false;
    }

    return true;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.errorCode);
    dest.writeString(this.url);
  }
}
