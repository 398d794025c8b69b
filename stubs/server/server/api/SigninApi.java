// Working stand-in for the app's backend (stubs/server): sign-in through WeChat and Weibo
// (oauth/weixin_login/, oauth/weibo_login/) and the QR login of the web site (scan/qr/, scan/login/).
package server.api;

import com.google.gson.JsonObject;
import server.BackendServer;
import server.Json;
import server.Request;
import server.Store;

import java.security.SecureRandom;

/**
 * Third-party sign-in: the account linked to the WeChat open id (or Weibo uid) signs in, and the
 * first sign-in creates it. The stand-in cannot ask WeChat or Weibo whether the access token is
 * theirs, so any non-empty token is taken.
 * <p>
 * QR login: the web site's login page asks scan/qr/ for a new code (a pending "sid" in
 * {@link #SCAN_LOGINS}) and shows its text as a QR code; the app scans it and confirms it with
 * scan/login/, which marks that login done for the signed-in user.
 */
public final class SigninApi {
    /** Table of the web site's QR logins: sid, status ("pending" or "done"), user_id. */
    public static final String SCAN_LOGINS = "scan_logins";

    /** No such QR code. */
    public static final String UNKNOWN_SID = "080";
    /** The QR code was already used. */
    public static final String SID_USED = "081";

    private static final SecureRandom RANDOM = new SecureRandom();

    private SigninApi() {
    }

    public static void register(BackendServer s) {
        s.route("oauth/weixin_login/", req -> thirdPartyLogin(req, "wechat_open_id", req.str("open_id"), "wechat"));
        s.route("oauth/weibo_login/", req -> thirdPartyLogin(req, "weibo_uid", req.str("uid"), "weibo"));
        s.route("scan/qr/", SigninApi::newQr);
        s.route("scan/login/", SigninApi::scanLogin);
    }

    /** Answers as oauth/login does (LoginActionResponseEntity with info and the type maps). */
    private static Object thirdPartyLogin(Request req, String linkKey, String linkId, String prefix) {
        String token = req.str("access_token");
        if (linkId == null || linkId.trim().isEmpty() || token == null || token.trim().isEmpty()) {
            return Json.error(AccountApi.MISSING, "The sign-in was not authorised");
        }
        Store store = req.store();
        synchronized (store) {
            Store.User user = null;
            for (Store.User u : store.users()) {
                if (linkId.equals(Json.str(u.extra, linkKey, null))) {
                    user = u;
                }
            }
            if (user == null) {
                String name = prefix + "_" + linkId.replaceAll("[^A-Za-z0-9]", "");
                if (name.length() > 20) {
                    name = name.substring(0, 20);
                }
                while (store.userByName(name) != null) {
                    name = prefix + "_" + (1000 + RANDOM.nextInt(9000));
                }
                // No e-mail, and a password nobody knows: this account signs in through its link only.
                user = store.addUser(name, null, Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong()));
                user.extra.addProperty(linkKey, linkId);
            }
            store.issueToken(user);
            return AccountApi.signedIn(req, store, user);
        }
    }

    /** A new pending web login: its sid and the text of its QR code (a link with "?sid="). */
    private static Object newQr(Request req) {
        Store store = req.store();
        StringBuilder sid = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sid.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        JsonObject row = new JsonObject();
        row.addProperty("sid", sid.toString());
        row.addProperty("status", "pending");
        store.insert(SCAN_LOGINS, row);
        JsonObject answer = Json.ok();
        answer.addProperty("sid", sid.toString());
        answer.addProperty("qr_text", store.baseUrl() + "login?sid=" + sid);
        return answer;
    }

    /** The signed-in user confirms the web login "sid". */
    private static Object scanLogin(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        Store store = req.store();
        synchronized (store) {
            JsonObject row = store.first(SCAN_LOGINS, "sid", req.str("sid"));
            if (row == null) {
                return Json.error(UNKNOWN_SID, "This QR code is not valid, please refresh it on the web page");
            }
            if (!"pending".equals(Json.str(row, "status", ""))) {
                return Json.error(SID_USED, "This QR code has already been used");
            }
            row.addProperty("status", "done");
            row.addProperty("user_id", String.valueOf(user.id));
        }
        JsonObject answer = Json.ok();
        answer.addProperty("error_msg", "You are now signed in on the web");
        return answer;
    }
}
