/*
 * An empty type with no fields or methods.
 */
package tasks;

public class CancellationToken {
}
