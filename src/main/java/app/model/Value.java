package app.model;

/**
 * A value kept in an app.storage.Cache under a string key.
 */
public class Value {
}
