/*
 * Base for the XML response parsers: subclasses supply parseData, and this class turns an error
 * body into an ErrorDataContainer.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

import app.http.HttpResponse;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public abstract class ApiResponseHandler extends ResponseHandler{

    /**
     * One Persister shared by every subclass; bill pay parsers reach it by class name.
     */
    public static final Serializer serializer = new Persister();

    @Override
    public ErrorDataContainer parseError(HttpResponse result) throws Exception {
        ErrorDataContainer errorDC = serializer.read(ErrorDataContainer.class, new String(result.getBody()));
        // The status comes from the response, not the XML body.
        errorDC.setHttpStatusCode(result.getStatusCode());
        return errorDC;
    }
}
