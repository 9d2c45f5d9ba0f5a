// Stand-in for the shop's server, for running and testing the app on this machine.
package shopserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;

/**
 * Account commands: login (with a captcha after repeated failures), the phone and name checks of
 * registration, the SMS code, registration, phone authentication, password reset and change.
 * The SMS codes sent and the captchas shown are kept here, where a test or a run can read them
 * (smsCode, captchaCode); each SMS is also printed, as the phone would show it. This state is
 * shared by every server of the process. MFlag bit 256 means the phone is verified.
 */
public final class AccountCommands {
    private AccountCommands() {
    }

    /** MFlag bit of an account whose phone is verified. */
    static final int PHONE_VERIFIED = 256;
    /** Failed logins of one client (token) after which its logins need a captcha. */
    static final int FAILURES_BEFORE_CAPTCHA = 3;
    /** ErrorCode of a login that needs the captcha (none given, or not the one shown). */
    static final int NEED_CAPTCHA = 6;
    /** The CheckUserData code for a phone that may be registered only with an SMS code. */
    static final int NEED_SMS_CODE = 204;

    /** Last SMS code sent to each phone; it stays valid until used to register or reset, or replaced. */
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    /** Captcha shown to each client (token); taken by the next login that needs it. */
    private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();
    /** Failed logins of each client (token) since its last successful one. */
    private static final Map<String, Integer> LOGIN_FAILURES = new ConcurrentHashMap<>();

    /** Fields of the app's LoginData that come from the server. */
    record LoginData(String Token, String PhoneNumber, String PerName, String RoleName, String IMUID,
                     int PerId, int MFlag) {
    }

    /** The app's CheckUserData: the check's own result, beside an envelope with ErrorCode 0. */
    record CheckUserData(int ErrorCode, String ErrorMessage) {
    }

    /** The app's LoginCodeData: a PNG, Base64-encoded. */
    record LoginCodeData(String ValidateCodeImage) {
    }

    /** The last SMS code sent to the phone, or null. */
    public static String smsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    /** The captcha the client with this token was last shown, or null. */
    public static String captchaCode(String token) {
        return CAPTCHAS.get(key(token));
    }

    static void register(ShopServer server) {
        // Data {"UserName": name or phone, "Password", "ValidateCode": the captcha, once asked for}.
        server.register("AndoridBuyerLoginService/Login", req -> {
            String name = req.getString("UserName");
            String password = req.getString("Password");
            if (name == null || name.trim().isEmpty() || password == null || password.isEmpty()) {
                throw new ShopError(1, "请输入用户名和密码");
            }
            String client = key(req.token());
            if (LOGIN_FAILURES.getOrDefault(client, 0) >= FAILURES_BEFORE_CAPTCHA) {
                String shown = CAPTCHAS.remove(client);
                String given = req.getString("ValidateCode");
                if (given == null || given.trim().isEmpty()) throw new ShopError(NEED_CAPTCHA, "请输入验证码");
                if (shown == null || !shown.equalsIgnoreCase(given.trim())) throw new ShopError(NEED_CAPTCHA, "验证码错误");
            }
            Store store = server.store();
            synchronized (store) {
                Store.User u = store.findUser(name.trim());
                if (u == null || !u.password.equals(password)) {
                    LOGIN_FAILURES.merge(client, 1, Integer::sum);
                    if (u == null) throw new ShopError(2, "用户不存在");
                    throw new ShopError(3, "密码错误");
                }
                LOGIN_FAILURES.remove(client);
                return login(store, u);
            }
        });

        // Data {} → a new captcha for this client.
        server.register("AndoridBuyerLoginService/GetValidateCode", req -> {
            String code = digits(4);
            CAPTCHAS.put(key(req.token()), code);
            return new LoginCodeData(Base64.getEncoder().encodeToString(captchaPng(code)));
        });

        // Data {"Mobile"} → 0: free; 204: held by an account that never verified it, so registering
        // it needs the SMS code; 1: not a phone number; 2: registered.
        server.register("AndroidBuyerUserRegisterService/CheckUserRegisterMobile", req -> {
            String phone = req.getString("Mobile");
            if (!isPhone(phone)) return new CheckUserData(1, "手机号码格式不正确");
            Store store = server.store();
            synchronized (store) {
                Store.User holder = byPhone(store, phone);
                if (holder == null) return new CheckUserData(0, "");
                if ((holder.mFlag & PHONE_VERIFIED) != 0) return new CheckUserData(2, "该手机号已注册");
                return new CheckUserData(NEED_SMS_CODE, "该手机号尚未验证，请获取短信验证码");
            }
        });

        // Data {"UserName", "SMSMobile"} → 0: free (or already the name of the unverified account
        // holding SMSMobile); 1: against the name rules; 2: taken.
        server.register("AndroidBuyerUserRegisterService/CheckUserName", req -> {
            String name = req.getString("UserName");
            String rule = nameRule(name);
            if (rule != null) return new CheckUserData(1, rule);
            Store store = server.store();
            synchronized (store) {
                Store.User owner = byName(store, name);
                if (owner != null && owner != unverifiedHolder(store, req.getString("SMSMobile"))) {
                    return new CheckUserData(2, "该用户名已被使用");
                }
                return new CheckUserData(0, "");
            }
        });

        // Data {"Mobile"} → a new 6-digit code for the phone, printed as the phone would show it.
        server.register("AndroidBuyerUserRegisterService/SendMoblileCheckCode", req -> {
            String phone = req.getString("Mobile");
            if (!isPhone(phone)) throw new ShopError(1, "手机号码格式不正确");
            String code = digits(6);
            SMS_CODES.put(phone, code);
            System.out.println("shop stand-in SMS to " + phone + ": 验证码 " + code);
            return null;
        });

        // Data {"Mobile", "UserName", "Password", "MobileCheckCode" (may be ""), "RecommendPerID"}.
        // With the right code the phone counts as verified; without one the account starts
        // unverified. A phone held by an unverified account is taken over (name and password
        // replaced) only with the code. Answers the new login.
        server.register("AndroidBuyerUserRegisterService/UserRegisterLogin", req -> {
            String phone = req.getString("Mobile");
            String name = req.getString("UserName");
            String password = req.getString("Password");
            String code = req.getString("MobileCheckCode");
            code = code == null ? "" : code.trim();
            if (!isPhone(phone)) throw new ShopError(1, "手机号码格式不正确");
            String rule = nameRule(name);
            if (rule != null) throw new ShopError(1, rule);
            checkPassword(password);
            Store store = server.store();
            synchronized (store) {
                Store.User holder = byPhone(store, phone);
                if (holder != null && (holder.mFlag & PHONE_VERIFIED) != 0) throw new ShopError(2, "该手机号已注册");
                Store.User owner = byName(store, name);
                if (owner != null && owner != holder) throw new ShopError(2, "该用户名已被使用");
                boolean verified = !code.isEmpty();
                if (verified) checkSmsCode(phone, code);
                else if (holder != null) throw new ShopError(3, "该手机号需要短信验证码");
                Store.User u = holder;
                if (u == null) {
                    u = store.addUser(phone, name, password, "buyer", 0);
                } else {
                    u.name = name;
                    u.password = password;
                }
                if (verified) {
                    u.mFlag |= PHONE_VERIFIED;
                    SMS_CODES.remove(phone);
                }
                return login(store, u);
            }
        });

        // Data {"Mobile", "SMSVCode"} → the phone of its account is verified. The code stays
        // valid, for a password reset that follows.
        server.register("AndroidBuyerUserRegisterService/MobileAuthenticate", req -> {
            String phone = req.getString("Mobile");
            checkSmsCode(phone, req.getString("SMSVCode"));
            Store store = server.store();
            synchronized (store) {
                Store.User u = byPhone(store, phone);
                if (u == null) throw new ShopError(2, "该手机号未注册");
                u.mFlag |= PHONE_VERIFIED;
                return null;
            }
        });

        // Data {"Mobile", "SMSVCode", "NewPassword"} → the password of the phone's account.
        server.register("AndroidBuyerUserService/ResetPassword", req -> {
            String phone = req.getString("Mobile");
            String password = req.getString("NewPassword");
            checkPassword(password);
            checkSmsCode(phone, req.getString("SMSVCode"));
            Store store = server.store();
            synchronized (store) {
                Store.User u = byPhone(store, phone);
                if (u == null) throw new ShopError(2, "该手机号未注册");
                u.password = password;
                u.mFlag |= PHONE_VERIFIED;
                SMS_CODES.remove(phone);
                return null;
            }
        });

        // Data {"OldPassword", "NewPassword"}, logged in.
        server.register("AndroidBuyerUserService/ModifyPassword", req -> {
            Store.User u = req.requireUser();
            String password = req.getString("NewPassword");
            Store store = server.store();
            synchronized (store) {
                if (!u.password.equals(req.getString("OldPassword"))) throw new ShopError(3, "原密码不正确");
                checkPassword(password);
                u.password = password;
                return null;
            }
        });
    }

    /** Opens a session for the user; call while holding the store's lock. */
    private static LoginData login(Store store, Store.User u) {
        return new LoginData(store.newSession(u), u.phone, u.name, u.roleName, u.imUid, u.perId, u.mFlag);
    }

    private static String key(String token) {
        return token == null ? "" : token;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** The user whose phone this is; call while holding the store's lock. */
    private static Store.User byPhone(Store store, String phone) {
        Store.User u = phone == null ? null : store.findUser(phone);
        return u != null && phone.equals(u.phone) ? u : null;
    }

    /** The user of this name; call while holding the store's lock. */
    private static Store.User byName(Store store, String name) {
        Store.User u = store.findUser(name);
        return u != null && name.equals(u.name) ? u : null;
    }

    /** The account holding the phone without having verified it, or null. */
    private static Store.User unverifiedHolder(Store store, String phone) {
        Store.User u = byPhone(store, phone);
        return u != null && (u.mFlag & PHONE_VERIFIED) == 0 ? u : null;
    }

    /** Why the name cannot be a user name, or null if it can. */
    private static String nameRule(String name) {
        if (name == null || name.isEmpty()) return "用户名不能为空";
        if (!name.matches("\\S+")) return "用户名不能包含空格";
        if (name.length() < 2 || name.length() > 20) return "用户名长度为2-20个字符";
        if (name.matches("\\d+")) return "用户名不能是纯数字";
        return null;
    }

    private static void checkPassword(String password) throws ShopError {
        if (password == null || password.length() < 6 || password.length() > 16) {
            throw new ShopError(1, "密码长度为6-16位");
        }
    }

    private static void checkSmsCode(String phone, String code) throws ShopError {
        String sent = phone == null ? null : SMS_CODES.get(phone);
        if (sent == null) throw new ShopError(3, "请先获取短信验证码");
        if (code == null || !sent.equals(code.trim())) throw new ShopError(3, "短信验证码错误");
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(ThreadLocalRandom.current().nextInt(10));
        return sb.toString();
    }

    /** Digits 0-9 in a 3x5 pixel font, one row of three bits per entry. */
    private static final int[][] FONT = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    /** The code drawn as a small PNG (4-pixel font cells on a light background, a little noise). */
    private static byte[] captchaPng(String code) {
        int cell = 4;
        int width = code.length() * 4 * cell + cell * 2;
        int height = 7 * cell;
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ThreadLocalRandom random = ThreadLocalRandom.current();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                img.setRGB(x, y, random.nextInt(12) == 0 ? 0xBBBBBB : 0xF0F0F0);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            int[] glyph = FONT[code.charAt(i) - '0'];
            int left = cell + i * 4 * cell;
            int top = cell + random.nextInt(2) * cell / 2;
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((glyph[row] >> (2 - col) & 1) == 0) continue;
                    for (int dx = 0; dx < cell; dx++) {
                        for (int dy = 0; dy < cell; dy++) {
                            img.setRGB(left + col * cell + dx, top + row * cell + dy, 0x333399);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
