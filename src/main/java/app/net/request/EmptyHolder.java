/*
 * An empty class with no fields or methods.
 */
package app.net.request;

public class EmptyHolder {
}
