// Stand-in for androidx.room.rxjava3.EmptyResultSetException (androidx.room:room-rxjava3), which
// the registry does not serve: a query that had to return a row returned none.
package androidx.room.rxjava3;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
