/*
 * Parses the app settings XML and spreads it into shared state instead of returning it. The FI
 * settings go into the AppSettingsDataContainer singleton, the whole container goes into
 * AppSession, and four FI values are cached as regDD preferences, which are then saved.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.config.FISettings;

import app.data.AppSession;
import app.http.HttpResponse;
import app.support.ConfigCache;

public class AppSettingsParser extends ApiResponseHandler {

    public AppSettingsDataContainer appSettingsContainer;

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        appSettingsContainer = serializer.read(AppSettingsDataContainer.class, new String(result.getBody()));
        FISettings fiSettings = appSettingsContainer.getFiSettings();
        // The singleton gets the same FISettings object, even when it is null.
        AppSettingsDataContainer.getInstance().setFiSettings(fiSettings);
        AppSession.getInstance().setAppSettings(appSettingsContainer);

        // Without FI settings nothing is cached, but the save below still runs.
        if(fiSettings != null) {
            ConfigCache.cacheRegDDValue("transferVerifySourceFunds", fiSettings.getTransferVerifySourceFund(), "regDDPreferenceFile");
            ConfigCache.cacheRegDDValue("checkImagingEnabled", fiSettings.getCheckImagingEnabled(), "regDDPreferenceFile");
            ConfigCache.cacheRegDDValue("checkImagingFormat", fiSettings.getCheckImagingFormat(), "regDDPreferenceFile");
            ConfigCache.cacheRegDDValue("checkImagingDaysToExpire", fiSettings.getCheckImagingDaysToExpire(), "regDDPreferenceFile");
        }
        // Uses the same preference file name as the cache calls above.
        ConfigCache.saveRegDDPreferences("regDDPreferenceFile");
        //dont return anything, since the dc is stored in AppSession
        return null;
    }
}
