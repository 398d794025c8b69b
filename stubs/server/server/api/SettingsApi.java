// Working stand-in for the app's backend (stubs/server): account safety — users/update_email/,
// register/email_valid/, users/update_password/, users/verify/ (the identity check) and
// users/remove/ (deleting the account).
package server.api;

import com.google.gson.JsonObject;
import server.BackendServer;
import server.Json;
import server.Request;
import server.Store;

import java.util.regex.Pattern;

/**
 * The settings' account endpoints. A changed e-mail is unchecked ("email_checked" "0") until the
 * user confirms it from the validation mail; the stand-in sends no mail and logs each request in
 * {@link #EMAIL_VALIDATIONS}. The identity check takes the user's phone number: a well-formed number
 * that no other account was verified with passes at once ("verified" 1), as no reviewer works here.
 */
public final class SettingsApi {
    /** Table of the validation mails asked for: user_id, email, add_time. */
    public static final String EMAIL_VALIDATIONS = "email_validations";

    public static final String WRONG_PASSWORD = "016";
    public static final String EMAIL_CHECKED = "017";
    public static final String PHONE_INVALID = "018";
    public static final String PHONE_USED = "019";

    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{6,15}$");

    private SettingsApi() {
    }

    public static void register(BackendServer s) {
        s.route("users/update_email/", SettingsApi::updateEmail);
        s.route("register/email_valid/", SettingsApi::emailValid);
        s.route("users/update_password/", SettingsApi::updatePassword);
        s.route("users/verify/", SettingsApi::verify);
        s.route("users/remove/", SettingsApi::remove);
    }

    private static Object updateEmail(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        String email = AccountApi.trim(req.str("email"));
        Store store = req.store();
        synchronized (store) {
            Object bad = AccountApi.emailProblem(store, email, user);
            if (bad != null) {
                return bad;
            }
            if (!email.equalsIgnoreCase(user.email)) {
                user.email = email;
                user.extra.addProperty("email_checked", "0");
            }
        }
        JsonObject answer = Json.ok();
        answer.addProperty("error_msg", "Your email is now " + email);
        return answer;
    }

    /** Asks for the validation mail of the user's own, still unchecked, e-mail. */
    private static Object emailValid(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        String email = AccountApi.trim(req.str("email"));
        Store store = req.store();
        synchronized (store) {
            if (user.email == null || !user.email.equalsIgnoreCase(email)) {
                return Json.error(AccountApi.EMAIL_UNKNOWN, "This is not the email of your account");
            }
            if ("1".equals(Json.str(user.extra, "email_checked", "0"))) {
                return Json.error(EMAIL_CHECKED, "This email is already validated");
            }
            JsonObject row = new JsonObject();
            row.addProperty("user_id", String.valueOf(user.id));
            row.addProperty("email", user.email);
            row.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            store.insert(EMAIL_VALIDATIONS, row);
        }
        return Json.ok();
    }

    /**
     * old_pw and user_pw come as the app hashes them (MD5); the old one is compared as the login
     * compares it. The new password takes a new token, which the answer carries.
     */
    private static Object updatePassword(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        String oldPw = req.str("old_pw");
        String newPw = req.str("user_pw");
        if (oldPw == null || oldPw.isEmpty() || newPw == null || newPw.isEmpty()) {
            return Json.error(AccountApi.MISSING, "The old and the new password are required");
        }
        Store store = req.store();
        JsonObject answer = Json.ok();
        synchronized (store) {
            if (!oldPw.equals(user.password)) {
                return Json.error(WRONG_PASSWORD, "The old password is wrong");
            }
            user.password = newPw;
            answer.addProperty("token", store.issueToken(user));
        }
        answer.addProperty("error_msg", "Your password is changed");
        return answer;
    }

    private static Object verify(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        String phone = AccountApi.trim(req.str("phone_num")).replaceAll("[\\s-]", "");
        if (phone.isEmpty()) {
            return Json.error(AccountApi.MISSING, "Phone number is required");
        }
        if (!PHONE.matcher(phone).matches()) {
            return Json.error(PHONE_INVALID, "This phone number is not valid");
        }
        Store store = req.store();
        synchronized (store) {
            for (Store.User other : store.users()) {
                if (other != user && phone.equals(other.phone_num) && Json.integer(other.extra, "verified", 0) == 1) {
                    return Json.error(PHONE_USED, "This phone number already verifies another account");
                }
            }
            user.phone_num = phone;
            user.extra.addProperty("verified", 1);
        }
        JsonObject answer = Json.ok();
        answer.addProperty("verified", 1);
        return answer;
    }

    private static Object remove(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        req.store().removeUser(user);
        return Json.ok();
    }
}
