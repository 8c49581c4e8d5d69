package app.presenter;

/**
 * The tag under which the presenters log network failures.
 */
public class LogTag {
}
