/*
 * Static helpers for a map of bank locations. They size markers lazily from the bank drawable and
 * test whether a touch point lies in a view above a marker-high margin. They fill missing weekend
 * hours with a "closed" placeholder and pick a display label, hours text and a valid phone number
 * for a location. A merge step folds an ATM and a Branch that sit next to each other in the list
 * at the same coordinates into one "ATM & Branch" entry.
 */
package app.support;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.model.datacontainer.location.WeekDay;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.core.content.ContextCompat;

public class LocationUtils {

    /**
     * Integer.MIN_VALUE marks a size not yet computed by ensureMarkerSize.
     */
    public static int markerWidth = Integer.MIN_VALUE;
    public static int markerHeight = Integer.MIN_VALUE;

    public static boolean isPointInsideView(View view, float x, float y) {
        //point is the position of the view
        float pointX = view.getX();
        float pointY = view.getY();
        int myWidth = view.getWidth();
        int myHeight = view.getMeasuredHeight();

        // All bounds are strict, so points on an edge fail. The bottom band of two marker heights
        // plus 4 px is excluded: with y at 100, a height of 500 and a marker height of 40, y must
        // be below 516.
        boolean valid=  (x > pointX &&
                y > pointY &&
                x < (pointX + myWidth) &&
                y < (pointY + myHeight - (getMarkerHeight() * 2) - 4));

        return valid;
    }

    public static void fillClosedDays(List<WeekDay> daysList) {
        // A null or empty list is left unchanged, so no placeholders are added to it.
        if (daysList != null && !daysList.isEmpty()) {
            boolean sundayMissing = true;
            boolean saturdayMissing = true;

            for (WeekDay daySchedule : daysList) {
                if (WeekDay.DAY_NAMES.SUNDAY == daySchedule.getDayName()) {
                    sundayMissing = false;
                }
                if (WeekDay.DAY_NAMES.SATURDAY == daySchedule.getDayName()) {
                    saturdayMissing = false;
                }
            }

            // Saturday is appended before Sunday, after the existing days.
            if (saturdayMissing) {
                daysList.add(new WeekDay(WeekDay.DAY_NAMES.SATURDAY, "closed"));
            }

            if (sundayMissing) {
                daysList.add(new WeekDay(WeekDay.DAY_NAMES.SUNDAY, "closed"));
            }
        }
    }

    public static boolean isSameLocation(LatLng first, LatLng second) {
        double valueLat = Math.abs(first.latitude - second.latitude);
        double valueLng = Math.abs(first.longitude - second.longitude);
        // Both axes must differ by strictly less than 0.00001 degrees.
        return (valueLat < 0.00001 && valueLng < 0.00001);
    }

    public static void ensureMarkerSize() {
        if (Integer.MIN_VALUE == markerWidth || Integer.MIN_VALUE == markerHeight) {
            // The cast assumes the bank drawable is a BitmapDrawable. For a 90×76 bitmap, width is
            // 90/3 + 2 = 32 and height is 76 − (int)(76/3.8) = 76 − 20 = 56.
            BitmapDrawable marker = (BitmapDrawable) ContextCompat.getDrawable(Utils.getAppContext(), R.drawable.bank);
            markerWidth = (marker.getBitmap().getWidth() / 3) + 2;
            markerHeight = marker.getBitmap().getHeight() - (int) (marker.getBitmap().getHeight() / 3.8f);
        }
    }

    public static int getMarkerWidth() {
        ensureMarkerSize();
        return markerWidth;
    }

    public static int getMarkerHeight() {
        ensureMarkerSize();
        return markerHeight;
    }

    public static String getLocationTypeLabel(Location location) {
        // An unknown or differently spelled type yields an empty string; matching ignores case.
        String label = "";
        if ("Branch".equalsIgnoreCase(location.getLocationType())) {
            label = Utils.getStringOrNull(R.string.branch);
        } else if ("ATM".equalsIgnoreCase(location.getLocationType())) {
            label = Utils.getStringOrNull(R.string.atm);
        } else if ("ATM & Branch".equalsIgnoreCase(location.getLocationType())) {
            label = Utils.getStringOrNull(R.string.atm_branch);
        }
        return label;
    }

    public static String getPhoneNumber(Location location, boolean mobileFirst) {
        String phone = location.getPhone();
        String mobile = location.getMobileValue();
        // Each missing number is filled from the other, so both are set before formatting unless
        // both are empty, which returns null.
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(mobile)) {
            return null;
        } else if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(mobile)) {
            phone = mobile;
        } else if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(mobile)) {
            mobile = phone;
        }

        phone = Utils.formatPhoneNumber(phone);
        mobile = Utils.formatPhoneNumber(mobile);

        Utils.logDebug("LocationUtils", "phone=" + phone);
        Utils.logDebug("LocationUtils", "mobileValue=" + mobile);

        if (mobileFirst) {
            if (isValidPhone(mobile)) {
                return mobile;
            } else if (isValidPhone(phone)) {
                return phone;
            } else {
                return null;
            }
        } else {
            // Without mobileFirst the formatted phone is returned unvalidated.
            return phone;
        }

    }

    public static boolean isValidPhone(String phone) {

        if (Utils.isValidPhoneNumber(phone)) {
            return true;
        } else {
            int flags = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;
            // The fallback accepts forms like "1-800-555-1234": a 1, digit groups split by dashes,
            // optional spaces after the second dash, and a final four digits.
            Pattern pattern = Pattern.compile("(1)(-)(\\d+)(-)(\\s*)(\\d+)(-)(\\d{4})", flags);
            Matcher matcher = pattern.matcher(phone);
            return matcher.matches();
        }
    }

    public static void mergeUniqueStrings(List<String> target, List<String> candidates) {
        for (String locationId : candidates) {
            // Candidates added earlier count too, so a duplicate within candidates is appended
            // once; target order is kept.
            if (!target.contains(locationId)) {
                target.add(locationId);
            }
        }
    }

    public static void mergeDuplicateLocations(LocationDataContainer locationRoot) {
        List<Location> filled = new ArrayList<Location>();
        if (locationRoot != null && locationRoot.getList() != null) {


            List<Location> locations = locationRoot.getList();
            int locationsCount = locations.size();

            // Only adjacent entries are compared, so list order decides what merges. Coordinates
            // are compared as strings, ignoring case.
            for (int i = 0; i < locationsCount; i++) {
                Location lastLocation = locations.get(i);
                Location nextLocation = null;
                if (i < locationsCount - 1) {
                    nextLocation = locations.get(i + 1);
                }
                if (nextLocation != null && lastLocation.getLatitude().equalsIgnoreCase(nextLocation.getLatitude()) && lastLocation.getLongitude().equalsIgnoreCase(nextLocation.getLongitude())) {
                    // In both orders the Branch object is kept, relabelled, and given the ATM's
                    // services.
                    if ("ATM".equalsIgnoreCase(lastLocation.getLocationType()) && "Branch".equalsIgnoreCase(nextLocation.getLocationType())) {
                        nextLocation.setLocationType("ATM & Branch");
                        mergeUniqueStrings(nextLocation.getServices(), lastLocation.getServices());


                        filled.add(nextLocation);



                    } else if ("Branch".equalsIgnoreCase(lastLocation.getLocationType()) && "ATM".equalsIgnoreCase(nextLocation.getLocationType())) {
                        lastLocation.setLocationType("ATM & Branch");
                        mergeUniqueStrings(lastLocation.getServices(), nextLocation.getServices());


                        filled.add(lastLocation);



                    } else {
                        // When the coordinates match but the pair is not one ATM and one Branch,
                        // the current entry is left out of the result and its neighbour is
                        // examined next.
                        continue;
                    }


                    // Skips the partner that was folded in.
                    i++;
                } else {
                    filled.add(lastLocation);
                }
            }


            locationRoot.setListLocationList(filled);
        }
    }

    public static String getDayNameString(WeekDay.DAY_NAMES dayName) {
        int stringId = dayName.getStringId();
        return Utils.getStringOrNull(stringId);
    }

    public static String getHoursLabel(String daySchedule) {
        // Matches the "closed" placeholder that fillClosedDays inserts, ignoring case.
        if ("closed".equalsIgnoreCase(daySchedule)) {
            return Utils.getStringOrNull(R.string.location_hours_closed);
        }

        return daySchedule;
    }

}
