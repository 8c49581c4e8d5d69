package sync;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The highest sync key this device has stored; a sync asks the server for messages after it.
 */
public class SyncKeyHolder {
    public static final AtomicLong value = new AtomicLong(0L);
}
