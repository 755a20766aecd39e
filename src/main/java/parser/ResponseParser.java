package parser;

import com.di.mobilesdk.bp.addpayee.exception.ParserException;

import org.simpleframework.xml.core.Persister;

/**
 * Reads an XML reply of the add-payee service into its data object; elements the object does not
 * map are skipped.
 */
public abstract class ResponseParser<T> {
    private final Class<T> type;

    protected ResponseParser(Class<T> type) {
        this.type = type;
    }

    /**
     * @throws ParserException when the payload is not XML of the expected form.
     */
    public T parse(String data) throws ParserException {
        try {
            return new Persister().read(type, data, false);
        } catch (Exception e) {
            throw new ParserException(e);
        }
    }
}
