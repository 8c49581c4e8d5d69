/*
 * Contract for storing and looking up Value objects by string key.
 */
package app.storage;

import app.model.Value;

public interface Cache {
    void put(String key, Value value);
    Value get(String key);
}
