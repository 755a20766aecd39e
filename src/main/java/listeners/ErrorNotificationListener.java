package listeners;

/**
 * Told when a date chosen on a CalendarControl cannot be used. CalendarControl takes and returns
 * it but calls no member of it, so it declares none.
 */
public interface ErrorNotificationListener {
}
