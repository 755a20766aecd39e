// Stand-in for trusteer.HandleRef of the Trusteer mobile SDK, which no registry serves: an out
// parameter that an SDK call fills with a Handle.
package trusteer;

public final class HandleRef {
    Handle handle;

    public Handle getHandle() {
        return handle;
    }
}
