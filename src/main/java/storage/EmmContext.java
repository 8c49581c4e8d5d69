package storage;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context the meeting-material database is opened with.
 */
public class EmmContext extends ContextWrapper {
    public EmmContext(Context base) {
        super(base.getApplicationContext() == null ? base : base.getApplicationContext());
    }
}
