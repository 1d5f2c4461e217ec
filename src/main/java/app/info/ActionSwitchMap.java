/*
 * Declares an empty final class with no fields or methods.
 */
package app.info;

public final class ActionSwitchMap {
}
