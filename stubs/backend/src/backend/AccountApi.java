// A small working stand-in for the app's backend server, written for this project:
// the /Accounts/... (sign-up, login, OTP, profile, passwords, feedback, clock) and
// /APIWithDraw/... (balances, bank accounts, withdrawals, transactions, add cash) calls.
package backend;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Store.Account;
import backend.Store.Tx;
import backend.Store.User;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Store.num;

final class AccountApi {
    private AccountApi() {}

    static void register(Backend b) {
        b.route("/Accounts/SendOTP", AccountApi::sendOtp);
        b.route("/Accounts/Register", AccountApi::signUp);
        b.route("/Accounts/Login", AccountApi::login, "UserId", "", "Token", "", "ReferCode", "", "Verify", false, "MobileVerify", "false", "Mobile", "");
        b.route("/Accounts/GetProfile", AccountApi::profile, "profile", profileJson(null));
        b.route("/Accounts/UpdateProfile", AccountApi::updateProfile);
        b.route("/Accounts/ChangePassword", AccountApi::changePassword);
        b.route("/Accounts/VerifyOTP", AccountApi::verifyOtp);
        b.route("/Accounts/ResetPasswordOtp", AccountApi::resetOtp);
        b.route("/Accounts/ResetPassword", AccountApi::resetPassword);
        b.route("/Accounts/AddFeedBack", AccountApi::feedback);
        b.route("/Accounts/GetDateTime", r -> ok("Datetime", Store.date(r.s.now())));
        b.route("/APIWithDraw/AccountDetails", AccountApi::balance);
        b.route("/APIWithDraw/AccountInformation", AccountApi::accountInfo);
        b.route("/APIWithDraw/AddAccount", AccountApi::addAccount);
        b.route("/APIWithDraw/WithdrawAmount", AccountApi::withdraw);
        b.route("/APIWithDraw/TransactionHistory", AccountApi::history);
        b.route("/APIWithDraw/AddCash", AccountApi::addCash);
    }

    static String mobile(Req r, String... keys) {
        String m = r.need("Mobile number", keys);
        if (!m.matches("[6-9]\\d{9}")) throw new Fail("Enter a valid 10-digit mobile number");
        return m;
    }
    static String email(Req r) {
        String e = r.need("Email", "Email");
        if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("Invalid email address");
        return e;
    }
    static String password(Req r, String key) {
        String p = r.need("Password", key);
        if (p.length() < 6 || p.length() > 30) throw new Fail("Password must be between 6 and 30 characters");
        return p;
    }
    static void checkUnique(Store s, User self, String email, String phone) {
        for (User u : s.users.values()) {
            if (u == self) continue;
            if (u.email.equalsIgnoreCase(email)) throw new Fail("Email already registered");
            if (u.phone.equals(phone)) throw new Fail("Mobile number already registered");
        }
    }

    /** Stands in for the SMS and e-mail gateway: a code goes to the outbox file, never into a reply. */
    static void deliver(String to, String code) {
        Path outbox = Path.of(System.getProperty("backend.outbox", "target/backend-outbox.txt")).toAbsolutePath();
        try {
            Files.createDirectories(outbox.getParent());
            Files.writeString(outbox, to + " " + code + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    static JsonObject sendOtp(Req r) {
        String m = mobile(r, "Mobile");
        String otp = r.s.newOtp();
        r.s.mobileOtps.put(m, otp);
        deliver(m, otp);
        return ok("ErrorMessage", "OTP sent to " + m);
    }

    static JsonObject signUp(Req r) {
        String name = r.need("User name", "Username");
        if (name.length() < 3) throw new Fail("User name must have at least 3 characters");
        String email = email(r), password = password(r, "Password"), phone = mobile(r, "phonenumber");
        String dob = r.need("Date of birth", "DateOfBirth");
        if (!dob.matches("\\d{1,2}-\\d{1,2}-\\d{4}")) throw new Fail("Invalid date of birth");
        if (!r.str("IsTerm").equals("1")) throw new Fail("Please accept the terms & conditions");
        checkUnique(r.s, null, email, phone);
        String refer = r.str("Refercode");
        if (!refer.isEmpty() && !r.s.byRefer(refer))
            throw new Fail("Invalid referral code");
        if (!r.s.verifiedMobiles.remove(phone)) throw new Fail("Verify mobile number first");
        User u = new User();
        u.id = ++r.s.nextUser; u.name = name; u.teamName = name; u.email = email; u.password = password; u.phone = phone;
        u.dob = dob; u.gender = ""; u.address = ""; u.city = ""; u.state = ""; u.referredBy = refer.toUpperCase();
        String base = (name.replaceAll("[^A-Za-z]", "") + "XXXX").substring(0, 4).toUpperCase();
        do u.referCode = base + r.s.newOtp(); while (r.s.byRefer(u.referCode));
        r.s.users.put(u.id, u);
        return ok("Message", "Registered successfully", "UserId", Integer.toString(u.id));
    }

    static JsonObject login(Req r) {
        User u = r.s.byLogin(r.need("Email", "Email"));
        if (u == null || !u.password.equals(r.str("Password"))) throw new Fail("Invalid email or password");
        return ok("UserId", Integer.toString(u.id), "Token", r.s.newToken(u), "Message", "Login successful",
                "ReferCode", u.referCode, "Verify", u.mobileVerified, "MobileVerify", Boolean.toString(u.mobileVerified),
                "Mobile", u.phone, "TeamName", u.teamName);
    }

    /** Checks the code sent to the mobile: for the signed-in user's own number, or, with no token, for a sign-up. */
    static JsonObject verifyOtp(Req r) {
        String m = mobile(r, "Mobile");
        User u = r.str("Token").isEmpty() ? null : r.user();
        if (u != null && !m.equals(u.phone)) throw new Fail("This mobile number is not the one of your account");
        if (!r.str("OTP").equals(r.s.mobileOtps.get(m))) throw new Fail("Wrong OTP");
        r.s.mobileOtps.remove(m);
        if (u == null) r.s.verifiedMobiles.add(m);
        else u.mobileVerified = true;
        return ok("ErrorMessage", "Mobile number verified");
    }

    static JsonObject resetOtp(Req r) {
        User u = r.s.byLogin(r.need("Email or mobile number", "Email"));
        if (u == null) throw new Fail("No account found with this email or mobile number");
        String otp = r.s.newOtp();
        r.s.resetOtps.put(u.id, otp);
        deliver(r.str("Email"), otp);
        return ok();
    }

    static JsonObject resetPassword(Req r) {
        User u = r.s.byLogin(r.need("Email", "Email"));
        if (u == null) throw new Fail("No account found with this email or mobile number");
        if (r.s.resetOtps.get(u.id) == null) throw new Fail("Ask for a reset code first");
        if (!r.str("OTP").equals(r.s.resetOtps.get(u.id))) throw new Fail("Wrong OTP");
        u.password = password(r, "Password");
        r.s.resetOtps.remove(u.id);
        return ok("Message", "User password updated.");
    }

    static JsonObject changePassword(Req r) {
        User u = r.user();
        if (!u.password.equals(r.str("OldPassword"))) throw new Fail("Old password is wrong");
        String p = password(r, "NewPassword");
        if (!p.equals(r.str("ConfirmPassword"))) throw new Fail("Password don't match");
        u.password = p;
        return ok("Message", "User password updated.");
    }

    static JsonObject feedback(Req r) {
        User u = r.user();
        int rating = r.id("Rating", "Rating");
        if (rating < 1 || rating > 5) throw new Fail("Rating must be 1 to 5");
        r.s.feedback.add(new int[]{u.id, rating});
        return ok("Message", "Feedback saved");
    }

    static JsonObject profileJson(User u) {
        return u == null ? obj("Name", "", "TeamName", "", "DateOfBirth", "", "Gender", "", "PhoneNumber", "", "Email", "", "Address", "", "City", "", "State", "")
                : obj("Name", nul(u.name), "TeamName", nul(u.teamName), "DateOfBirth", nul(u.dob), "Gender", nul(u.gender),
                "PhoneNumber", nul(u.phone), "Email", nul(u.email), "Address", nul(u.address), "City", nul(u.city),
                "State", nul(u.state), "ReferCode", u.referCode);
    }
    /** Unset profile fields go out as JSON null, which the app shows as blank (and no gender ticked). */
    static String nul(String v) { return v == null || v.isEmpty() ? null : v; }
    static JsonObject profile(Req r) { return ok("profile", profileJson(r.user())); }

    static JsonObject updateProfile(Req r) {
        User u = r.user();
        String name = r.need("Name", "Name"), team = r.need("Team name", "TeamName"), dob = r.need("Date of birth", "DateOfBirth");
        String gender = r.need("Gender", "Gender").toUpperCase(), email = email(r), phone = mobile(r, "PhoneNumber");
        if (!gender.equals("M") && !gender.equals("F")) throw new Fail("Please select gender");
        if (!dob.matches("\\d{1,2}-\\d{1,2}-\\d{4}")) throw new Fail("Invalid date of birth");
        checkUnique(r.s, u, email, phone);
        if (!phone.equals(u.phone)) u.mobileVerified = false; // a new number must be verified again
        if (!email.equalsIgnoreCase(u.email)) u.emailVerified = false;
        u.name = name; u.teamName = team; u.dob = dob; u.gender = gender; u.email = email; u.phone = phone;
        u.address = r.str("Address"); u.city = r.str("City"); u.state = r.str("State");
        return ok("ErrorMessage", "Profile updated");
    }

    // ---- wallet
    static JsonObject balance(Req r) {
        User u = r.user();
        return ok("UserAccountBalanceVM", obj("WinningAmount", num(u.winnings), "WithdrawalAmount", num(u.withdrawn),
                "WalletAmount", num(u.wallet)));
    }

    static JsonObject accountInfo(Req r) {
        User u = r.user();
        List<JsonObject> list = new ArrayList<>();
        for (Account a : u.accounts)
            list.add(obj("Id", Integer.toString(a.id), "AccountNumber", a.number, "BankName", a.bank, "IFSC", a.ifsc,
                    "Email", a.email, "Branch", a.branch, "Images", a.docBytes > 0 ? a.docType + " document, " + a.docBytes + " bytes" : "",
                    "isAdminVerified", Boolean.toString(a.verified)));
        return ok("EmailVerify", Boolean.toString(u.emailVerified), "PanCardVerify", Boolean.toString(u.panVerified),
                "MobileVerify", Boolean.toString(u.mobileVerified), "SubmitPancard", Boolean.toString(u.panVerified), "Accountlist", list);
    }

    static JsonObject addAccount(Req r) {
        User u = r.user();
        String number = r.need("Account number", "AccountNumber").replace(" ", "");
        if (!number.matches("\\d{9,18}")) throw new Fail("Please enter a valid account number");
        Account a = new Account();
        a.number = number; a.bank = r.need("Bank name", "BankName"); a.ifsc = r.need("IFSC", "IFSC").toUpperCase();
        a.branch = r.need("Branch", "Branch"); a.email = r.str("Email"); a.docType = r.str("Extension").toUpperCase();
        try { a.docBytes = Base64.getMimeDecoder().decode(r.need("Document image", "DocAccount")).length; }
        catch (IllegalArgumentException e) { throw new Fail("The document image is not valid"); }
        if (a.docBytes == 0) throw new Fail("Please select image");
        if (u.accounts.stream().anyMatch(x -> x.number.equals(number))) throw new Fail("This account is already added");
        a.id = ++r.s.nextAccount; // admins verify it later: isAdminVerified stays "false" until then
        u.accounts.add(a);
        return ok("ErrorMessage", "Bank account added. It will be usable once verified by our team.", "Id", Integer.toString(a.id));
    }

    static JsonObject withdraw(Req r) {
        User u = r.user();
        int id = r.id("Account", "Account_Id");
        Account a = u.accounts.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> new Fail("Unknown bank account"));
        if (!a.verified) throw new Fail("Verify bank account first.");
        double amount = r.amount("Amount", "Amount"), free = u.winnings - u.withdrawn;
        if (amount > free) throw new Fail("You can withdraw at most " + num(free));
        u.withdrawn += amount;
        String to = a.bank + " XXXX" + a.number.substring(a.number.length() - 4);
        r.s.txs.add(new Tx(u, r.s.now(), 0, amount, "Withdrawal to " + to));
        return ok("ErrorMessage", "Withdrawal of " + num(amount) + " to " + to + " requested.");
    }

    static JsonObject history(Req r) {
        User u = r.user();
        List<Tx> mine = new ArrayList<>();
        for (Tx t : r.s.txs) if (t.user() == u) mine.add(0, t); // later additions first among equal times
        mine.sort(Comparator.comparingLong(t -> -t.time()));
        List<JsonObject> rows = new ArrayList<>();
        for (Tx t : mine)
            rows.add(obj("Date", Store.date(t.time()), "CreditAmount", num(t.credit()), "DebitAmount", num(t.debit()), "Description", t.desc()));
        return ok("Transactions", rows);
    }

    static JsonObject addCash(Req r) {
        User u = r.user();
        double amount = r.amount("Amount", "Amount");
        if (!Billing.collect(u.id, amount)) throw new Fail("Payment not completed.");
        u.wallet += amount;
        r.s.txs.add(new Tx(u, r.s.now(), amount, 0, "Cash added to wallet"));
        return ok("ErrorMessage", "Cash added");
    }
}
