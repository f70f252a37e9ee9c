// Stand-in for the account server of the SDK (com.zz.sdk2.api.ApiClient's sdkcom/ calls): accounts
// and passwords, access tokens, the SMS codes it "sends" (logged, and kept for a test to read), the
// emails it "sends" with their links (opened by a GET, as a user would), phone and email bindings.
// Passwords are kept as they arrive (the client's deterministic encryption); the accounts the server
// makes itself (quick and Facebook log-in) are given theirs in the same form.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class AccountEndpoints {

    /** How long an SMS code stays good, and the least time between two codes to one phone. */
    public static volatile long codeLifetimeMillis = 10 * 60 * 1000L;
    public static volatile long codeIntervalMillis = 60 * 1000L;
    /** When set, log-ins of accounts without a phone ask the client to bind one (telPanel=1). */
    public static volatile boolean askBindPhone;

    private static AccountEndpoints current;

    static class Account {
        String loginName;
        String password;
        int id;
        String phone;
        String email;
        boolean blocked;
    }

    static class Code {
        String phone;
        String purpose;
        String code;
        long issued;
        boolean used;
    }

    public static class Mail {
        public final String to;
        public final String subject;
        public final String link;

        Mail(String to, String subject, String link) {
            this.to = to;
            this.subject = subject;
            this.link = link;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> guests = new HashMap<>();
    private final List<Code> codes = new ArrayList<>();
    private final Map<String, String> resetTokens = new HashMap<>();
    private final List<Mail> mails = new ArrayList<>();
    private final Map<String, String[]> links = new HashMap<>();
    private final Set<String> resetAllowed = new HashSet<>();
    private final Set<String> registeredDevices = new HashSet<>();
    private final List<Map<String, String>> syncs = new ArrayList<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final Map<String, String> facebookNames = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    public static void register(HttpServer server) {
        AccountEndpoints s = new AccountEndpoints();
        synchronized (AccountEndpoints.class) {
            current = s;
        }
        s.on(server, "auth/lgn.lg", s::login);
        s.on(server, "alg.lg", s::quickLogin);
        s.on(server, "fkalg.lg", s::facebookLogin);
        s.on(server, "reg.lg", s::register);
        s.on(server, "tel/getRV.lg", (p, ex) -> s.sendCode(p, "RV"));
        s.on(server, "tel/telReg.lg", s::registerPhone);
        s.on(server, "tel/gfpv.lg", (p, ex) -> s.sendCode(p, "FPV"));
        s.on(server, "tel/fpvf.lg", s::checkResetCode);
        s.on(server, "tel/rpw.lg", s::resetPassword);
        s.on(server, "tel/getBV.lg", (p, ex) -> s.sendCode(p, "BV"));
        s.on(server, "tel/bindTel.lg", s::bindPhone);
        s.on(server, "tel/getUBV.lg", (p, ex) -> s.sendCode(p, "UBV"));
        s.on(server, "tel/unbindTel.lg", s::unbindPhone);
        s.on(server, "bind/sendBindEmail.lg", (p, ex) -> s.mailAction(p, ex, "bind"));
        s.on(server, "bind/sendUnbindEmail.lg", (p, ex) -> s.mailAction(p, ex, "unbind"));
        s.on(server, "bind/sendPwResetEmail.lg", s::sendResetMail);
        s.on(server, "bind/reset_validate_email_link.lg", s::checkResetLink);
        s.on(server, "bind/reset_pw_by_phone.lg", s::resetPasswordByEmail);
        s.on(server, "auth/check_bind_tel_email.lg", s::bindings);
        s.on(server, "auth/getUserInfo.lg", s::userInfo);
        s.on(server, "cpd.do", s::changePassword);
        s.on(server, "fillUserEx.lg", s::feedback);
        s.on(server, "dsyn.do", s::syncDevice);
        s.on(server, "dreg.lg", s::registerDevice);
        StubServer.serve(server, "/sdkcom/bind/mail.lg", s, (p, ex) -> s.openLink(p.get("k")),
                (ex, text) -> StubServer.reply(ex, 200, "text/html", "<html><body>" + text + "</body></html>"));
    }

    private void on(HttpServer server, String path, StubServer.Handler<Reply> handler) {
        StubServer.serve(server, "/sdkcom/" + path, this, handler,
                (ex, reply) -> StubServer.reply(ex, 200, "application/json", reply.toString()));
    }

    // ---- what a test reads or sets

    private static synchronized AccountEndpoints current() {
        return current;
    }

    /** The last SMS code sent to a phone (the number without its area code), or null. */
    public static String lastCode(String phone) {
        AccountEndpoints s = current();
        synchronized (s) {
            for (int i = s.codes.size() - 1; i >= 0; i--) {
                if (s.codes.get(i).phone.endsWith("|" + phone)) {
                    return s.codes.get(i).code;
                }
            }
            return null;
        }
    }

    /** The emails sent to an address, oldest first. */
    public static List<Mail> mailsTo(String email) {
        AccountEndpoints s = current();
        List<Mail> found = new ArrayList<>();
        synchronized (s) {
            for (Mail m : s.mails) {
                if (m.to.equalsIgnoreCase(email)) {
                    found.add(m);
                }
            }
        }
        return found;
    }

    /** Puts an account on the black list: its log-ins answer 3. */
    public static void block(String loginName) {
        AccountEndpoints s = current();
        synchronized (s) {
            s.accounts.get(loginName).blocked = true;
        }
    }

    /** The account's bound phone ("area|number") and email, or null when there is no account. */
    public static String[] bindingsOf(String loginName) {
        AccountEndpoints s = current();
        synchronized (s) {
            Account a = s.accounts.get(loginName);
            return a == null ? null : new String[] {a.phone, a.email};
        }
    }

    /** Each device sync (dsyn.do) the server got, and the devices registered (dreg.lg). */
    public static List<Map<String, String>> syncs() {
        AccountEndpoints s = current();
        synchronized (s) {
            return new ArrayList<>(s.syncs);
        }
    }

    public static boolean isDeviceRegistered(String deviceNum) {
        AccountEndpoints s = current();
        synchronized (s) {
            return s.registeredDevices.contains(deviceNum);
        }
    }

    public static List<Map<String, String>> feedbacks() {
        AccountEndpoints s = current();
        synchronized (s) {
            return new ArrayList<>(s.feedbacks);
        }
    }

    /** The name the last Facebook log-in of this Facebook user gave, or null. */
    public static String facebookName(String fbId) {
        AccountEndpoints s = current();
        synchronized (s) {
            return s.facebookNames.get(fbId);
        }
    }

    // ---- helpers

    private static Reply result(int code) {
        return new Reply().put("result", code);
    }

    /** A flat JSON object, its fields in the order put. */
    static class Reply {
        private final StringBuilder json = new StringBuilder();

        Reply put(String key, Object value) {
            json.append(json.length() == 0 ? "{" : ",").append(StubServer.quote(key)).append(':')
                    .append(value instanceof Number ? value.toString() : StubServer.quote(String.valueOf(value)));
            return this;
        }

        @Override
        public String toString() {
            return json + "}";
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private String key(Map<String, String> p) {
        String id = p.get("client_id");
        return empty(id) ? "zzsdk" : id;
    }

    private Account byToken(Map<String, String> p) {
        String name = tokens.get(p.get("access_token"));
        return name == null ? null : accounts.get(name);
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (email != null && email.equalsIgnoreCase(a.email)) {
                return a;
            }
        }
        return null;
    }

    private static String phone(Map<String, String> p, String numberKey) {
        return p.get("areaCode") + "|" + p.get(numberKey);
    }

    private Account create(String loginName, String password) {
        Account a = new Account();
        a.loginName = loginName;
        a.password = password;
        a.id = ++nextId;
        accounts.put(loginName, a);
        return a;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** A signed-in reply: the account, a new access token and auth code. */
    private Reply signedIn(Account a) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.loginName);
        return result(0).put("code", "c" + digits(8)).put("access_token", token)
                .put("username", a.loginName).put("account", a.loginName)
                .put("id", a.id).put("sdkuserid", a.id)
                .put("telPanel", askBindPhone && a.phone == null ? 1 : 0);
    }

    /** The client's password form: DES under the client key, Base64, then an MD5 check. */
    static String wire(String plain, String key) throws Exception {
        String sep = "A/=B";
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(("MD5" + key + sep + "DES").getBytes())));
        byte[] bytes = cipher.doFinal(plain.getBytes());
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(bytes);
        md5.update(key.getBytes());
        md5.update(sep.getBytes());
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) {
            hex.append(String.format("%02X", b));
        }
        return Base64.getEncoder().withoutPadding().encodeToString(bytes) + sep.charAt(1) + hex + "==";
    }

    // ---- log-in and registration

    private Reply login(Map<String, String> p, HttpExchange ex) throws Exception {
        Account a = "1".equals(p.get("loginType")) ? byPhone(phone(p, "loginName"))
                : accounts.get(p.get("loginName"));
        if (a == null) {
            return result(1);
        }
        if (a.blocked) {
            return result(3);
        }
        if (!a.password.equals(p.get("password"))) {
            return result(2);
        }
        return signedIn(a);
    }

    /** A guest account per device, made on its first quick log-in; the reply carries its password. */
    private Reply quickLogin(Map<String, String> p, HttpExchange ex) throws Exception {
        String device = p.get("deviceNum");
        if (empty(device)) {
            return result(1);
        }
        return socialLogin(guests, device, "g", p);
    }

    private Reply facebookLogin(Map<String, String> p, HttpExchange ex) throws Exception {
        if (empty(p.get("fbToken"))) {
            return result(1);
        }
        String fbId = empty(p.get("fbAccount")) ? p.get("fbToken") : p.get("fbAccount");
        facebookNames.put(fbId, p.get("fbName"));
        return socialLogin(guests, "fb:" + fbId, "fb", p);
    }

    private Reply socialLogin(Map<String, String> owners, String owner, String prefix,
            Map<String, String> p) throws Exception {
        String plain;
        Account a = accounts.get(owners.get(owner));
        if (a == null) {
            String name;
            do {
                name = prefix + digits(7);
            } while (accounts.containsKey(name));
            plain = digits(8);
            a = create(name, wire(plain, key(p)));
            owners.put(owner, name);
            plainPasswords.put(name, plain);
        } else {
            plain = plainPasswords.get(a.loginName);
        }
        if (a.blocked) {
            return result(3);
        }
        return signedIn(a).put("password", plain);
    }

    private final Map<String, String> plainPasswords = new HashMap<>();

    private Reply register(Map<String, String> p, HttpExchange ex) throws Exception {
        String name = p.get("loginName");
        if (empty(name) || empty(p.get("password"))) {
            return result(1);
        }
        if (accounts.containsKey(name)) {
            return result(2);
        }
        return signedIn(create(name, p.get("password")));
    }

    // ---- SMS codes

    /** Checks and spends a code sent to a phone for a purpose; false when wrong, used or expired. */
    private boolean takeCode(String phone, String purpose, String code) {
        for (int i = codes.size() - 1; i >= 0; i--) {
            Code c = codes.get(i);
            if (c.phone.equals(phone) && c.purpose.equals(purpose)) {
                if (c.used || !c.code.equals(code)
                        || System.currentTimeMillis() - c.issued > codeLifetimeMillis) {
                    return false;
                }
                c.used = true;
                return true;
            }
        }
        return false;
    }

    private boolean tooSoon(String phone) {
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (codes.get(i).phone.equals(phone)) {
                return System.currentTimeMillis() - codes.get(i).issued < codeIntervalMillis;
            }
        }
        return false;
    }

    /**
     * getRV (register: 1 the phone has an account), gfpv (reset: 1 no account has it), getBV
     * (bind: 2 the account has a phone, 3 another account has this one), getUBV (unbind: 2 it is
     * not the account's phone). Too frequent: 3 (RV, FPV) or 5 (BV, UBV).
     */
    private Reply sendCode(Map<String, String> p, String purpose) throws Exception {
        String phone = phone(p, "tel");
        Account owner = byPhone(phone);
        boolean withToken = purpose.equals("BV") || purpose.equals("UBV");
        Account a = withToken ? byToken(p) : null;
        if (withToken && a == null) {
            return result(1);
        }
        switch (purpose) {
            case "RV":
                if (owner != null) return result(1);
                break;
            case "FPV":
                if (owner == null) return result(1);
                break;
            case "BV":
                if (a.phone != null) return result(2);
                if (owner != null) return result(3);
                break;
            default:
                if (!phone.equals(a.phone)) return result(2);
        }
        if (tooSoon(phone)) {
            return result(withToken ? 5 : 3);
        }
        Code c = new Code();
        c.phone = phone;
        c.purpose = purpose;
        c.code = digits(6);
        c.issued = System.currentTimeMillis();
        codes.add(c);
        System.out.println("stub server: SMS to " + phone.replace('|', ' ') + ": code " + c.code);
        return result(0);
    }

    /** telReg: 1 the phone has an account, 2 a wrong or spent code. */
    private Reply registerPhone(Map<String, String> p, HttpExchange ex) throws Exception {
        String phone = phone(p, "tel");
        if (byPhone(phone) != null) {
            return result(1);
        }
        if (!takeCode(phone, "RV", p.get("vCode"))) {
            return result(2);
        }
        String name;
        do {
            name = "t" + digits(7);
        } while (accounts.containsKey(name));
        Account a = create(name, p.get("password"));
        a.phone = phone;
        return signedIn(a);
    }

    /** fpvf: 1 no account has the phone, 2 a wrong or spent code; else a token for rpw. */
    private Reply checkResetCode(Map<String, String> p, HttpExchange ex) throws Exception {
        String phone = phone(p, "tel");
        if (byPhone(phone) == null) {
            return result(1);
        }
        if (!takeCode(phone, "FPV", p.get("vCode"))) {
            return result(2);
        }
        String token = UUID.randomUUID().toString();
        resetTokens.put(wire(token, key(p)), phone);
        return result(0).put("token", token);
    }

    /** rpw: 2 the token is not the one fpvf gave for this phone. */
    private Reply resetPassword(Map<String, String> p, HttpExchange ex) throws Exception {
        String phone = phone(p, "tel");
        if (!phone.equals(resetTokens.remove(p.get("token")))) {
            return result(2);
        }
        Account a = byPhone(phone);
        a.password = p.get("password");
        return result(0).put("account", a.loginName);
    }

    /** bindTel: 1 bad token, 2 the account has a phone, 3 a wrong or spent code. */
    private Reply bindPhone(Map<String, String> p, HttpExchange ex) throws Exception {
        Account a = byToken(p);
        String phone = phone(p, "tel");
        if (a == null) {
            return result(1);
        }
        if (a.phone != null || byPhone(phone) != null) {
            return result(2);
        }
        if (!takeCode(phone, "BV", p.get("vCode"))) {
            return result(3);
        }
        a.phone = phone;
        return result(0);
    }

    /** unbindTel: 1 bad token, 2 no phone bound, 3 a wrong or spent code. */
    private Reply unbindPhone(Map<String, String> p, HttpExchange ex) throws Exception {
        Account a = byToken(p);
        if (a == null) {
            return result(1);
        }
        if (a.phone == null) {
            return result(2);
        }
        if (!takeCode(a.phone, "UBV", p.get("vCode"))) {
            return result(3);
        }
        a.phone = null;
        return result(0);
    }

    // ---- emails: each carries a link to mail.lg that does its job when opened

    private void send(HttpExchange ex, String to, String subject, String... action) {
        String k = UUID.randomUUID().toString().replace("-", "");
        links.put(k, action);
        String link = "http://" + ex.getRequestHeaders().getFirst("Host") + "/sdkcom/bind/mail.lg?k=" + k;
        mails.add(new Mail(to, subject, link));
        System.out.println("stub server: mail to " + to + ": " + subject + " " + link);
    }

    private String openLink(String k) {
        String[] action = k == null ? null : links.remove(k);
        if (action == null) {
            return "This link is not valid.";
        }
        Account a = accounts.get(action[1]);
        switch (action[0]) {
            case "bind":
                a.email = action[2];
                return "Your email is bound.";
            case "unbind":
                a.email = null;
                return "Your email is unbound.";
            default:
                resetAllowed.add(a.loginName);
                return "Go back to the app to set a new password.";
        }
    }

    /** sendBindEmail (1 bad token, 2 the email is bound elsewhere), sendUnbindEmail (2 not bound). */
    private Reply mailAction(Map<String, String> p, HttpExchange ex, String action) throws Exception {
        Account a = byToken(p);
        String email = p.get("email");
        if (a == null || empty(email)) {
            return result(1);
        }
        if (action.equals("bind") ? byEmail(email) != null : !email.equalsIgnoreCase(a.email)) {
            return result(2);
        }
        send(ex, email, action.equals("bind") ? "Bind this email" : "Unbind this email",
                action, a.loginName, email);
        return result(0);
    }

    /** sendPwResetEmail: 15 no account has the email. */
    private Reply sendResetMail(Map<String, String> p, HttpExchange ex) throws Exception {
        Account a = byEmail(p.get("email"));
        if (a == null) {
            return result(15);
        }
        resetAllowed.remove(a.loginName);
        send(ex, a.email, "Reset your password", "reset", a.loginName);
        return result(0);
    }

    /** reset_validate_email_link: 15 no account has the email, 19 its link is not opened yet. */
    private Reply checkResetLink(Map<String, String> p, HttpExchange ex) throws Exception {
        Account a = byEmail(p.get("email"));
        if (a == null) {
            return result(15);
        }
        return result(resetAllowed.contains(a.loginName) ? 0 : 19);
    }

    private Reply resetPasswordByEmail(Map<String, String> p, HttpExchange ex) throws Exception {
        Account a = byEmail(p.get("email"));
        if (a == null) {
            return result(15);
        }
        if (empty(p.get("password")) || !resetAllowed.remove(a.loginName)) {
            return result(19);
        }
        a.password = p.get("password");
        return result(0).put("account", a.loginName);
    }

    // ---- account information and changes

    /** check_bind_tel_email: 3 no account; 0 nothing bound, 16 both, 17 email only, 18 phone only. */
    private Reply bindings(Map<String, String> p, HttpExchange ex) throws Exception {
        Account a = accounts.get(p.get("loginName"));
        if (a == null) {
            return result(3);
        }
        int code = a.phone != null ? (a.email != null ? 16 : 18) : (a.email != null ? 17 : 0);
        return result(code).put("tel", a.phone == null ? "" : a.phone.substring(a.phone.indexOf('|') + 1))
                .put("email", a.email == null ? "" : a.email);
    }

    private Reply userInfo(Map<String, String> p, HttpExchange ex) throws Exception {
        Account a = byToken(p);
        if (a == null) {
            return result(1).put("error", "invalid_token").put("error_description", "Please log in again.");
        }
        return result(0).put("account", a.loginName).put("username", a.loginName).put("id", a.id)
                .put("tel", a.phone == null ? "" : a.phone.substring(a.phone.indexOf('|') + 1))
                .put("email", a.email == null ? "" : a.email);
    }

    /** cpd: 1 no account, 2 a wrong old password. */
    private Reply changePassword(Map<String, String> p, HttpExchange ex) throws Exception {
        Account a = accounts.get(p.get("loginName"));
        if (a == null) {
            return result(1);
        }
        if (!a.password.equals(p.get("password"))) {
            return result(2);
        }
        a.password = p.get("newPassword");
        return result(0);
    }

    private Reply feedback(Map<String, String> p, HttpExchange ex) throws Exception {
        if (empty(p.get("tel")) && empty(p.get("email"))) {
            return result(1);
        }
        feedbacks.add(new HashMap<>(p));
        return result(0);
    }

    private Reply syncDevice(Map<String, String> p, HttpExchange ex) throws Exception {
        if (!accounts.containsKey(p.get("loginName"))) {
            return result(1);
        }
        syncs.add(new HashMap<>(p));
        return result(0);
    }

    /** dreg: 2 the device is registered already. */
    private Reply registerDevice(Map<String, String> p, HttpExchange ex) throws Exception {
        if (empty(p.get("deviceNum"))) {
            return result(1);
        }
        return result(registeredDevices.add(p.get("deviceNum")) ? 0 : 2);
    }
}
