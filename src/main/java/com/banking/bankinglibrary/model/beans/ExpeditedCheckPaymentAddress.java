/*
 * Holds a payee address and phone for an expedited check payment and carries it between Android
 * components as a Parcelable. It also turns the data into either display text or the shared
 * Address model. getFormattedAddress and toAddress both convert the state field with
 * BillPayUtils.getStateCodeFromName and use the US as the country. The parcel constructor reads
 * the six strings in the same order that writeToParcel writes them.
 */
package com.banking.bankinglibrary.model.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.common.Address;

import app.support.BillPayUtils;

import java.util.Locale;

public class ExpeditedCheckPaymentAddress implements Parcelable {
  /**
   * Rebuilds instances through the Parcel constructor, which must read the fields in
   * writeToParcel's order.
   */
  public static final Parcelable.Creator<ExpeditedCheckPaymentAddress> CREATOR =
          new Parcelable.Creator<ExpeditedCheckPaymentAddress>() {
            @Override
            public ExpeditedCheckPaymentAddress createFromParcel(Parcel source) {
              return new ExpeditedCheckPaymentAddress(source);
            }

            @Override
            public ExpeditedCheckPaymentAddress[] newArray(int size) {
              return new ExpeditedCheckPaymentAddress[size];
            }
          };
  public String address1;
  public String address2;
  public String city;
  public String state;
  public String postalCode;
  public String phone;

  public ExpeditedCheckPaymentAddress() {
  }

  public ExpeditedCheckPaymentAddress(Parcel in) {
    address1 = in.readString();
    address2 = in.readString();
    city = in.readString();
    state = in.readString();
    postalCode = in.readString();
    phone = in.readString();
  }

  public String getAddress1() {
    return address1;
  }

  public void setAddress1(String address1) {
    this.address1 = address1;
  }

  public String getAddress2() {
    return address2;
  }

  public void setAddress2(String address2) {
    this.address2 = address2;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Always the US country code from Locale.US ("US"); it is used both to format the phone number
   * and as the Address country.
   */
  public String getCountry() {
    return Locale.US.getCountry();
  }

  public String getFormattedAddress() {
    StringBuilder out = new StringBuilder();
    // Each non-empty street line ends with a comma and a newline, so "12 Main St" becomes "12 Main
    // St,\n". Null or empty lines are skipped.
    if (!TextUtils.isEmpty(address1)) {
      out.append(address1)
          .append(',')
          .append('\n');
    }

    if (!TextUtils.isEmpty(address2)) {
      out.append(address2)
          .append(',')
          .append('\n');
    }

    // A null state yields an empty code; otherwise the name is looked up. An empty lookup result
    // drops the state out of the line below, just as a missing one would.
    String stateCode;
    if (state != null) {
      stateCode = BillPayUtils.getStateCodeFromName(state);
    } else {
      stateCode = "";
    }

    // The branches cover every mix of city, state code and postal code with at least one present.
    // City is joined to the rest with a comma and a space, and code to postal code with a space.
    // For example, city "Springfield", no state and postal "62701" give "Springfield, 62701\n".
    // With all three empty, no line is written.
    if (!TextUtils.isEmpty(city)
        && !TextUtils.isEmpty(stateCode)
        && !TextUtils.isEmpty(postalCode)) {
      out.append(city)
          .append(',')
          .append(' ')
          .append(stateCode)
          .append(' ')
          .append(postalCode)
          .append('\n');
    } else if (!TextUtils.isEmpty(city)
        && !TextUtils.isEmpty(stateCode)
        && TextUtils.isEmpty(postalCode)) {
      out.append(city)
          .append(',')
          .append(' ')
          .append(stateCode)
          .append('\n');
    } else if (!TextUtils.isEmpty(city)
        && TextUtils.isEmpty(stateCode)
        && !TextUtils.isEmpty(postalCode)) {
      out.append(city)
          .append(',')
          .append(' ')
          .append(postalCode)
          .append('\n');
    } else if (TextUtils.isEmpty(city)
        && !TextUtils.isEmpty(stateCode)
        && !TextUtils.isEmpty(postalCode)) {
      out.append(stateCode)
          .append(' ')
          .append(postalCode)
          .append('\n');
    } else if (!TextUtils.isEmpty(city)
        && TextUtils.isEmpty(stateCode)
        && TextUtils.isEmpty(postalCode)) {
      out.append(city)
          .append('\n');
    } else if (TextUtils.isEmpty(city)
        && !TextUtils.isEmpty(stateCode)
        && TextUtils.isEmpty(postalCode)) {
      out.append(stateCode)
          .append('\n');
    } else if (TextUtils.isEmpty(city)
        && TextUtils.isEmpty(stateCode)
        && !TextUtils.isEmpty(postalCode)) {
      out.append(postalCode)
          .append('\n');
    }

    // The phone is formatted for the US and, unlike the lines above, gets no trailing newline.
    if (!TextUtils.isEmpty(phone)) {
      String formattedPhone = PhoneNumberUtils.formatNumber(phone, getCountry());
      out.append(formattedPhone);
    }

    return out.toString();
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getPostalCode() {
    return postalCode;
  }

  public void setPostalCode(String postalCode) {
    this.postalCode = postalCode;
  }

  /**
   * This order is the contract with the Parcel constructor; a new field must go at the same
   * position in both.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(address1);
    dest.writeString(address2);
    dest.writeString(city);
    dest.writeString(state);
    dest.writeString(postalCode);
    dest.writeString(phone);
  }

  public Address toAddress() {
    Address address = new Address();
    address.setAddress1(address1);
    address.setAddress2(address2);
    address.setCity(city);
    // Stores the looked-up state code, not the state name kept in this object.
    address.setState(BillPayUtils.getStateCodeFromName(state));
    address.setPostalCode(postalCode);
    address.setCountry(getCountry());

    return address;
  }
}
