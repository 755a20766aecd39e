package listeners;

/**
 * Told when the dates chosen on a CalendarControl change. CalendarControl takes and returns it but
 * calls no member of it, so it declares none.
 */
public interface DateChangedListener {
}
