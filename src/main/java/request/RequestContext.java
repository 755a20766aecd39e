package request;

/**
 * What one Apigee request carries besides its own arguments: the device's address and the two ids
 * made for it. ApigeeConnection sends getApiKey() as the transaction id that the reply's di_tid
 * header must echo, and getBaseUrl() as the request's client id.
 */
public class RequestContext {
    private final String originatingIp;
    private final String apiKey;
    private final String baseUrl;

    public RequestContext(String originatingIp, String apiKey, String baseUrl) {
        this.originatingIp = originatingIp;
        this.apiKey = apiKey;
        this.baseUrl = baseUrl;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
