// Stand-in for the shop's server, for running and testing the app on this machine.
package shopserver;

/** Account commands: login. */
final class AccountCommands {
    private AccountCommands() {
    }

    /** Fields of the app's LoginData that come from the server. */
    record LoginData(String Token, String PhoneNumber, String PerName, String RoleName, String IMUID,
                     int PerId, int MFlag) {
    }

    static void register(ShopServer server) {
        // Data {"UserName": name or phone, "Password": ...}; other keys (e.g. a captcha) are ignored.
        server.register("AndoridBuyerLoginService/Login", req -> {
            String name = req.getString("UserName");
            String password = req.getString("Password");
            if (name == null || name.trim().isEmpty() || password == null || password.isEmpty()) {
                throw new ShopError(1, "请输入用户名和密码");
            }
            Store store = server.store();
            synchronized (store) {
                Store.User u = store.findUser(name.trim());
                if (u == null) throw new ShopError(2, "用户不存在");
                if (!u.password.equals(password)) throw new ShopError(3, "密码错误");
                return new LoginData(store.newSession(u), u.phone, u.name, u.roleName, u.imUid, u.perId, u.mFlag);
            }
        });
    }
}
