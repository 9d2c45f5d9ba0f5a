// Stand-in for the shop's server, for running and testing the app on this machine.
package shopserver;

/** A command failure: answered as ErrorCode = code, ErrorMessage = message, Data = null. */
public class ShopError extends Exception {
    private static final long serialVersionUID = 1L;
    public static final int NOT_LOGGED_IN = 5;
    public static final int BAD_REQUEST = 400;
    public static final int UNKNOWN_COMMAND = 404;

    public final int code;

    public ShopError(int code, String message) {
        super(message);
        this.code = code;
    }

    public static ShopError notLoggedIn() {
        return new ShopError(NOT_LOGGED_IN, "您未登录或登录过期");
    }
}
