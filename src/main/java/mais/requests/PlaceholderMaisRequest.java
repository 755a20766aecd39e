/*
 * A MaisRequest with a null event type, null headers, a null listener and no api call, creatable
 * only by subclasses or from within this package.
 */
package mais.requests;

public class PlaceholderMaisRequest extends MaisRequest {

    protected PlaceholderMaisRequest() {
        super(null, null, null);
    }
}
