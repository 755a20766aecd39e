package listeners;

/**
 * Told about the amount typed into a MoneyControlTab. MoneyControlTab takes it but calls no member
 * of it, so it declares none.
 */
public interface MoneyControlListener {
}
