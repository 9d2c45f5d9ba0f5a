/*
 * Holds mutable flags and counters as public static fields shared across the whole process.
 */
package app.widget.timer;

public class AreaState {
    public static boolean isRefreshing = false;
    public static boolean isEnabled = true;
    public static final int MAX_VALUE = 99999;

    public static int selectedCount = 0;
    public static int selectedIndex = 0;
}
