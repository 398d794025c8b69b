// Working stand-in for the app's backend (stubs/server): the account core — register/,
// register/check_email/, register/check_user_name/, register/forgotten/ and oauth/login/.
package server.api;

import com.google.gson.JsonObject;
import server.BackendServer;
import server.Json;
import server.Request;
import server.Store;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public final class AccountApi {
    /** A required field is missing. */
    public static final String MISSING = "001";
    /** user_id and token don't match. */
    public static final String TOKEN_INVALID = "002";
    /** No account with this email/user name, or the password is wrong. */
    public static final String WRONG_LOGIN = "010";
    public static final String EMAIL_USED = "011";
    public static final String USER_NAME_USED = "012";
    public static final String EMAIL_INVALID = "013";
    public static final String USER_NAME_INVALID = "014";
    public static final String EMAIL_UNKNOWN = "015";

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private AccountApi() {
    }

    public static void register(BackendServer s) {
        s.route("register/", AccountApi::registerUser);
        s.route("register/check_email/", AccountApi::checkEmail);
        s.route("register/check_user_name/", AccountApi::checkUserName);
        s.route("register/forgotten/", AccountApi::forgotten);
        s.route("oauth/login/", AccountApi::login);
    }

    /** The fields every account answer has (LoginActionResponseEntity / RegisterActionResponseEntity). */
    private static JsonObject accountAnswer(Request req) {
        JsonObject o = Json.ok();
        o.addProperty("version", "1.0");
        o.addProperty("lang", LaunchApi.lang(req));
        o.addProperty("time_zone", req.str("time_zone") == null ? "" : req.str("time_zone"));
        o.addProperty("flower_name_max", 30);
        o.addProperty("intro_length_max", 140);
        return o;
    }

    private static Object registerUser(Request req) {
        String email = trim(req.str("email"));
        String userName = trim(req.str("user_name"));
        String password = req.str("password");
        if (email.isEmpty() || userName.isEmpty() || password == null || password.isEmpty()) {
            return Json.error(MISSING, "Email, user name and password are required");
        }
        Object bad = emailProblem(req.store(), email, null);
        if (bad == null) {
            bad = userNameProblem(req.store(), userName, null);
        }
        if (bad != null) {
            return bad;
        }
        Store store = req.store();
        synchronized (store) {
            // checked again under the lock so two registrations can't take the same name
            if (store.userByEmail(email) != null || store.userByName(userName) != null) {
                return Json.error(EMAIL_USED, "This email or user name is already registered");
            }
            Store.User u = store.addUser(userName, email, password);
            String phone = trim(req.str("phone_num"));
            if (!phone.isEmpty()) {
                u.phone_num = phone;
            }
            String city = trim(req.str("lc_city"));
            if (!city.isEmpty()) {
                u.extra.addProperty("city", city);
            }
            String country = trim(req.str("lc_country"));
            if (!country.isEmpty()) {
                u.extra.addProperty("country", country);
            }
            String invitedBy = trim(req.str("invite_code"));
            if (!invitedBy.isEmpty()) {
                u.extra.addProperty("invited_by", invitedBy);
            }
        }
        return accountAnswer(req);
    }

    private static Object checkEmail(Request req) {
        Object bad = emailProblem(req.store(), trim(req.str("email")), null);
        return bad != null ? bad : Json.ok();
    }

    private static Object checkUserName(Request req) {
        Object bad = userNameProblem(req.store(), trim(req.str("user_name")), null);
        return bad != null ? bad : Json.ok();
    }

    /** Known email: success (the real service mails a reset link; the stand-in sends no mail). */
    private static Object forgotten(Request req) {
        String email = trim(req.str("email"));
        if (email.isEmpty()) {
            return Json.error(MISSING, "Email is required");
        }
        if (req.store().userByEmail(email) == null) {
            return Json.error(EMAIL_UNKNOWN, "No account uses this email");
        }
        return Json.ok();
    }

    /**
     * Login by email (or user name) and password. The app sends MD5(password), the form the register
     * screen stored; only that form is accepted.
     */
    private static Object login(Request req) {
        String account = trim(req.str("email"));
        String password = req.str("password");
        if (account.isEmpty() || password == null || password.isEmpty()) {
            return Json.error(MISSING, "Email and password are required");
        }
        Store store = req.store();
        synchronized (store) {
            Store.User u = store.userByAccount(account);
            if (u == null || !password.equals(u.password)) {
                return Json.error(WRONG_LOGIN, "Wrong email or password");
            }
            if (u.token == null) {
                store.issueToken(u);
            }
            return signedIn(req, store, u);
        }
    }

    /**
     * The answer to a sign-in of u (LoginActionResponseEntity): the account fields, the user's own
     * info and the type maps; the city the app sends (lc_city) is noted on the user first. The
     * caller holds the store.
     */
    static JsonObject signedIn(Request req, Store store, Store.User u) {
        String city = trim(req.str("lc_city"));
        if (!city.isEmpty()) {
            u.extra.addProperty("city", city);
        }
        JsonObject answer = accountAnswer(req);
        answer.add("info", u.toOwnJson());
        JsonObject config = store.config();
        answer.add("report_type", config.get("report_type").deepCopy());
        answer.add("flower_env_type", config.get("flower_env_type").deepCopy());
        answer.add("flower_planting_type", config.get("flower_planting_type").deepCopy());
        return answer;
    }

    /** Why email can't be the e-mail of an account (self: the user who may already use it, or null), or null. */
    static Object emailProblem(Store store, String email, Store.User self) {
        if (email.isEmpty()) {
            return Json.error(MISSING, "Email is required");
        }
        if (!EMAIL.matcher(email).matches()) {
            return Json.error(EMAIL_INVALID, "This email address is not valid");
        }
        Store.User owner = store.userByEmail(email);
        if (owner != null && owner != self) {
            return Json.error(EMAIL_USED, "This email is already registered");
        }
        return null;
    }

    /** Why userName can't be the name of an account (self: the user who may already have it, or null), or null. */
    static Object userNameProblem(Store store, String userName, Store.User self) {
        if (userName.isEmpty()) {
            return Json.error(MISSING, "User name is required");
        }
        int min = Json.integer(store.config(), "user_name_length_min", 2);
        int max = Json.integer(store.config(), "user_name_length_max", 20);
        if (userName.length() < min || userName.length() > max) {
            return Json.error(USER_NAME_INVALID, "The user name must be " + min + " to " + max + " characters long");
        }
        Store.User owner = store.userByName(userName);
        if (owner != null && owner != self) {
            return Json.error(USER_NAME_USED, "This user name is already taken");
        }
        return null;
    }

    /** The answer to a request whose user_id and token don't match. */
    static Object notLoggedIn() {
        return Json.error(TOKEN_INVALID, "Your login has expired, please log in again");
    }

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
