// Stand-in for trusteer.Handle of the Trusteer mobile SDK, which no registry serves: an opaque
// reference to one object of the SDK (a risk assessment, a risk item, a detected-info entry).
package trusteer;

public final class Handle {
}
