/*
 * Cache that stores nothing: put discards the value and get always returns null.
 */
package app.storage;

import app.model.Value;

public class NoOpCache implements Cache {
    @Override
    public void put(String key, Value value) {
        // no op
    }

    @Override
    public Value get(String key) {
        // no op
        return null;
    }
}
