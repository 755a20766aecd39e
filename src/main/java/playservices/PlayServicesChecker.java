package playservices;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.MapsInitializer;

/**
 * What the screens that need Google Play services (maps attribution, cardless cash) ask of it:
 * the availability code, and whether the client, the maps library and a resolvable install are
 * there.
 */
public class PlayServicesChecker {

    /** The Play services availability code, ConnectionResult.SUCCESS when usable. */
    public static int getErrorCode(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    /** True when Play services can be used as installed. */
    public static boolean isGoogleClientValid(Context context) {
        return getErrorCode(context) == ConnectionResult.SUCCESS;
    }

    /** True when the maps library could be set up. */
    public static boolean isGmapsLibraryValid(Context context) {
        return MapsInitializer.initialize(context) == ConnectionResult.SUCCESS;
    }

    /**
     * True when Play services is usable or the user can fix it (install, update, enable); false
     * when only an apology can be shown.
     */
    public static boolean isGoogleServerValid(Context context) {
        int errorCode = getErrorCode(context);
        return errorCode == ConnectionResult.SUCCESS || GoogleApiAvailability.getInstance().isUserResolvableError(errorCode);
    }

    public int getStatus(Context context) {
        return getErrorCode(context);
    }

    public boolean isError(int status) {
        return status != ConnectionResult.SUCCESS;
    }
}
