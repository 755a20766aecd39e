/*
 * Maps a 2xx location detail body onto LocationDataContainer; ResponseHandler.handle calls this
 * only when the body is non-null.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;

import app.http.HttpResponse;

/**
 * Reads the locations of a location detail request.
 */
public class LocationHandler extends ApiResponseHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        // The body bytes are decoded with the platform's default charset.
        return serializer.read(LocationDataContainer.class, new String(result.getBody()));
    }
}
