// Stand-in for trusteer.StringRef of the Trusteer mobile SDK, which no registry serves: an out
// parameter that an SDK call fills with a string.
package trusteer;

public final class StringRef {
    String value;

    public String getValue() {
        return value;
    }
}
