package zellecallback;

/**
 * Told of the events of the Zelle screens that {@link zellesdk.ZelleLauncher} opens. It declares
 * no member: the host activity follows none of them and only hands an instance in.
 */
public interface ZelleCallback {
}
