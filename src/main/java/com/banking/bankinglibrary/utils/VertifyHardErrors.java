/*
 * Lists image-check error reasons in priority order, where an earlier declaration means higher
 * priority. getHighestPriority parses reason names and returns the earliest-declared one, and
 * resolveErrors first renames a front MICR error for position 1002. User messages load once from a
 * string array, matched to constants by index.
 */
package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum VertifyHardErrors {
    TooDark(1),
    TooLight(2),
    SpotNoise(3),
    UndersizedImage(4),
    OversizedImage(5),
    FoldedCorners(6),
    ExcessSkew(7),
    BelowMinSize(8),
    AboveMaxSize(9),
    FrontRecognition(10),
    BackTooDark(11),
    BackTooLight(12),
    OutOfScale(13),
    BackUndersizedImage(14),
    BackOversizedImage(15),
    BackBelowMinSize(16),
    BackAboveMaxSize(17),
    BackRecognition(18),
    CropError(19),
    BackCropError(20),
    SystemError(21),
    General(22),
    RearEndorsement(23),
    MICRLocate(24),
    BackMICRLocate(25),
    OutOfFocus(26),
    UpsideDown(27),
    FramingError(28),
    DupSuspectUsability(29);

    /**
     * Sorting uses declaration order, not this field; the two agree, since each value is its
     * ordinal plus one.
     */
    private int mIntPriority;

    public String mStrUserErrorMessage;

    /**
     * reloadMessages resets this flag so loadUserErrorMessages reads the array again.
     */
    public static boolean messagesLoaded = false;

    private VertifyHardErrors(int i) {
        this.mIntPriority = i;
    }

    public static void reloadMessages(Context ctx) {
        VertifyHardErrors.messagesLoaded = false;

        loadUserErrorMessages(ctx);
    }

    public static VertifyHardErrors getHighestPriority(String[] arrStrReasons) {
        List<VertifyHardErrors> arrReasons = new ArrayList<VertifyHardErrors>();
        VertifyHardErrors errorResult;
        for (int i = 0; i < arrStrReasons.length; i++) {

            try {

                // Unknown or malformed names count as General; a null entry also falls into
                // General through the catch.
                errorResult = VertifyHardErrors.valueOf(arrStrReasons[i].trim());
            } catch (Exception e) {
                errorResult = VertifyHardErrors.valueOf("General");
            }

            arrReasons.add(errorResult);
        }
        // Enum sorting follows declaration order, so OutOfFocus with TooLight yields TooLight, and
        // an empty input array makes get(0) throw.
        Collections.sort(arrReasons);
        return arrReasons.get(00);

    }

    public static VertifyHardErrors resolveErrors(String[] errors, int checkPosition) {
        int position = -1;
        //Get index of MICR error, if exist
        for (int i = 0; i < errors.length; i++) {
            String error = errors[i];
            // Only the first MICRLocate entry is considered.
            if (!TextUtils.isEmpty(error) && error.equals("MICRLocate")) {
                position = i;
                break;
            }
        }
        // The caller's array is changed in place.
        if (position != -1 && checkPosition == 1002) {
            errors[position] = "BackMICRLocate";
        }
        return getHighestPriority(errors);
    }

    public static void loadUserErrorMessages(Context ctx) {
        if (!VertifyHardErrors.messagesLoaded) {
            String[] strUserErrors = ctx.getResources().getStringArray(R.array.error_user_message);
            VertifyHardErrors[] errors = VertifyHardErrors.values();
            // Message i goes to the i-th declared constant, so the array's order must follow the
            // declaration order.
            for (int i = 0; i < strUserErrors.length; i++) {
                errors[i].mStrUserErrorMessage = strUserErrors[i];
            }
            VertifyHardErrors.messagesLoaded = true;
        }
    }
}
