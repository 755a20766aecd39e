// Stand-in for trusteer.IntRef of the Trusteer mobile SDK, which no registry serves: an out
// parameter that an SDK call fills with a number.
package trusteer;

public final class IntRef {
    int value;

    public int getValue() {
        return value;
    }
}
