package androidx.room.rxjava3;

/**
 * Stand-in for Room's RxJava 3 module (androidx.room:room-rxjava3 is not served): a Single query
 * that found no row.
 */
public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
