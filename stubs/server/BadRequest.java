/*
 * Stand-in for the bank's servers: a refused request. The server turns it into the error reply of
 * the family the request belongs to (gateway Status XML, bill-pay Error XML or JSON).
 */
package server;

public class BadRequest extends RuntimeException {
    public final int status;
    public final String code;
    public final String type;

    public BadRequest(String message) {
        this(400, "INVALID_REQUEST", "APP_ERROR", message);
    }

    public BadRequest(int status, String code, String type, String message) {
        super(message);
        this.status = status;
        this.code = code;
        this.type = type;
    }
}
