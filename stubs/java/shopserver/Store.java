// Stand-in for the shop's server, for running and testing the app on this machine.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** In-memory state of the stand-in: users and session tokens. Every method is synchronized. */
public final class Store {

    /** A user account; read or change its fields only while holding the Store's lock. */
    public static final class User {
        public int perId;
        public String phone;
        public String name;
        public String password;
        public String roleName;
        public String imUid;
        public int mFlag;
    }

    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();

    /** Starts with the users of the data file. */
    public Store(Catalogue catalogue) {
        for (JsonElement e : catalogue.list("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.perId = o.get("PerID").getAsInt();
            u.phone = Catalogue.str(o, "Phone");
            u.name = Catalogue.str(o, "Name");
            u.password = Catalogue.str(o, "Password");
            u.roleName = Catalogue.str(o, "RoleName");
            u.imUid = Catalogue.str(o, "IMUID");
            u.mFlag = o.has("MFlag") ? o.get("MFlag").getAsInt() : 0;
            users.add(u);
        }
    }

    /** The user whose name or phone number is the given text, or null. */
    public synchronized User findUser(String nameOrPhone) {
        for (User u : users) {
            if (nameOrPhone.equals(u.name) || nameOrPhone.equals(u.phone)) return u;
        }
        return null;
    }

    /** Adds a registered user with the next free PerID (its IMUID is the PerID) and returns it. */
    public synchronized User addUser(String phone, String name, String password, String roleName, int mFlag) {
        User u = new User();
        for (User other : users) u.perId = Math.max(u.perId, other.perId);
        u.perId++;
        u.phone = phone;
        u.name = name;
        u.password = password;
        u.roleName = roleName;
        u.imUid = String.valueOf(u.perId);
        u.mFlag = mFlag;
        users.add(u);
        return u;
    }

    /** Opens a session for the user and returns its new token (a random UUID). */
    public synchronized String newSession(User user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return token;
    }

    /** Ends the session of the token (log-out); an unknown or missing token changes nothing. */
    public synchronized void endSession(String token) {
        if (token != null) sessions.remove(token);
    }

    /** The user of a session token, or null for an unknown or missing token. */
    public synchronized User userForToken(String token) {
        return token == null ? null : sessions.get(token);
    }
}
