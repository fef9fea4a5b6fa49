/*
 * Robolectric tests that drive the account screens against a backend started through TestSupport.
 * They check both what the views show and what the server returns when queried directly with
 * TestSupport.post. Helpers create and log in users, follow each started intent into the next
 * activity, and answer the image chooser with content providers registered under test authorities.
 * Server replies arrive asynchronously, so steps wait with TestSupport.waitFor for a view, dialog
 * or toast before asserting. Tests share state through the "mypref" preferences, ShadowDialog and
 * ShadowToast, and the static Constant.verifymobile flag.
 */
package a11.myteam.com.myteam11v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Random;

import javax.imageio.ImageIO;

import a11.myteam.com.myteam11v1.Dialogs.AddAccountBank;
import a11.myteam.com.myteam11v1.Dialogs.VerifyMobileOTP;
import a11.myteam.com.myteam11v1.Dialogs.WithdrawDialog;
import a11.myteam.com.myteam11v1.Utilities.Constant;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

/** The account jobs: balance, withdraw, verification, bank accounts, transactions, add cash, refer. */
@RunWith(RobolectricTestRunner.class)
public class AccountWalletTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Runs before every test, so each test can post to the backend from its first line.
        TestSupport.startBackend();
    }

    // ---- helpers

    private JSONObject balance() throws Exception {
        // Posts the user id and token of whoever is logged in. Returns the nested balance object
        // whose WalletAmount, WinningAmount and WithdrawalAmount the tests compare with the
        // screen.
        PrefManager p = new PrefManager(context);
        return TestSupport.post(URLHandler.ammountDetailsUrl, "Token", p.getToken(), "UserId", p.getUserId(), "AppVersion", "8")
                .getJSONObject("UserAccountBalanceVM");
    }

    /** Signs up and logs in a new user; returns the phone number. */
    private String newUser() {
        long n = System.nanoTime() % 1_000_000_000L;
        String phone = "7" + String.format("%09d", n);
        String email = "acct" + n + "@myteam11.test";
        TestSupport.verifyMobile(phone);
        TestSupport.post(URLHandler.registerUrl, "Username", "Acct User", "Email", email, "Password", "Acct@1234",
                "DateOfBirth", "01-2-1990", "phonenumber", phone, "IsTerm", "1", "Refercode", "");
        TestSupport.login(context, email, "Acct@1234");
        return phone;
    }

    /** Opens My Account and waits until the balance (and the profile) has arrived. */
    private ActivityController<MyAccountScreen> openAccount() {
        // setup() runs create, start, resume and visible, which sends the screen's requests.
        ActivityController<MyAccountScreen> c = Robolectric.buildActivity(MyAccountScreen.class).setup();
        // A "." shows the float total has been rendered (as in "Your Account Balance: 1250.0"),
        // and a stored PhoneNumber shows the profile reply has arrived; VerifyActivity later reads
        // that number.
        TestSupport.waitFor(() -> text(c.get(), R.id.total_balance_text).contains(".")
                && context.getSharedPreferences("mypref", 0).contains("PhoneNumber"));
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitToast(String text) {
        // Polls for an exact match on the most recent toast, because toasts raised by server
        // replies appear after the click returns.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next started activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the captured intent keeps its extras, such as Verifybankstart, for the new
        // activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A gallery that serves one PNG file. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; it must be set before
         * the provider is queried.
         */
        static File file;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row whose DATA column holds the file's absolute path, the column MediaStore
            // image lookups use for the file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file.getAbsolutePath()});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // A read-only stream for callers that open the Uri instead of asking for its path.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A provider that answers no cursor when asked for the file path. */
    public static class PathlessGalleryProvider extends GalleryProvider {
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the cursor is taken away; openFile and getType still come from GalleryProvider.
            return null;
        }
    }

    /** Taps "upload image" and answers the chooser as the gallery would, with a small PNG. */
    private void pickImage(AddAccountBank screen) throws Exception {
        File png = File.createTempFile("proof", ".png");
        png.deleteOnExit();
        // An 8 x 8 all-black RGB image is enough to make a valid PNG file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        GalleryProvider.file = png;
        // The authority must match the host of the Uri picked on the next line.
        Robolectric.setupContentProvider(GalleryProvider.class, "test.gallery");
        pickImage(screen, Uri.parse("content://test.gallery/images/1"));
        // The screen shows only the file name taken from the DATA path, not the full path.
        assertEquals(png.getName(), text(screen, R.id.textview_imagepath));
    }

    private static void pickImage(AddAccountBank screen, Uri image) {
        screen.findViewById(R.id.button_uploadImage).performClick();
        // The upload button must start a chooser for a result; the assertion fails if it starts
        // anything else.
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // Delivers RESULT_OK with the image Uri as data, as the gallery would, to the screen's
        // result handling.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
    }

    /** Fills in a valid account and saves it; the save is accepted. */
    private static void saveBankAccount(AddAccountBank add) {
        // Twelve digits pass the length check; aBankAccountNeedsAnImageAndNineDigits shows that
        // eight are refused.
        type(add, R.id.editText_accountnumber, "112233445566");
        type(add, R.id.editText_bankname, "HDFC Bank");
        type(add, R.id.editText_ifsc, "HDFC0000123");
        type(add, R.id.editText_branch, "Koramangala");
        add.findViewById(R.id.button_save_bank).performClick();
        // Waits for the acceptance toast, so the account exists on the backend when this returns.
        waitToast("Bank account added. It will be usable once verified by our team.");
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    // ---- one test a job

    @Test
    public void myAccountShowsTheBalance() throws Exception {
        TestSupport.loginSeed(context);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Item 0 of the navigation list opens My Account.
        shadowOf((ListView) home.findViewById(R.id.nav_list)).performItemClick(0);
        MyAccountScreen screen = next(home, MyAccountScreen.class);
        TestSupport.waitFor(() -> text(screen, R.id.total_balance_text).contains("."));
        JSONObject b = balance();
        // Worked example: WinningAmount 800 and WithdrawalAmount 300 give a net of 500.0. With
        // WalletAmount 1250 the total is 1750.0, shown as "Your Account Balance: 1750.0", and
        // String.valueOf on the float gives the same "500.0" text the screen shows.
        float net = Float.parseFloat(b.getString("WinningAmount")) - Float.parseFloat(b.getString("WithdrawalAmount"));
        float total = Float.parseFloat(b.getString("WalletAmount")) + net;
        assertEquals("MY ACCOUNT", text(screen, R.id.toolbar_title));
        assertEquals(b.getString("WalletAmount"), text(screen, R.id.utilized_cash_text));
        assertEquals(String.valueOf(net), text(screen, R.id.winning_cash_text));
        assertEquals("Your Account Balance: " + total, text(screen, R.id.total_balance_text));
        // The screen stores the same total as text in UserAmount.
        assertEquals(String.valueOf(total), new PrefManager(context).getUserAmt());
    }

    @Test
    public void withdrawToTheVerifiedAccountLowersWinningsAndIsInTheTransactions() throws Exception {
        TestSupport.loginSeed(context);
        ActivityController<MyAccountScreen> c = openAccount();
        MyAccountScreen screen = c.get();
        float before = Float.parseFloat(text(screen, R.id.winning_cash_text));

        screen.findViewById(R.id.withdraw_cash_btn).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WithdrawDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(R.id.spinner);
        // The seed user has exactly one account offered, listed by its full number.
        assertEquals(1, spinner.getCount());
        assertEquals("123456789012", spinner.getItemAtPosition(0));
        ((EditText) dialog.findViewById(R.id.withdraw_amt)).setText("7");
        dialog.findViewById(R.id.withdraw_submit).performClick();
        // The toast masks all but the last four digits: 123456789012 becomes XXXX9012.
        waitToast("Withdrawal of 7 to State Bank of India XXXX9012 requested.");
        assertFalse(dialog.isShowing());

        // back on the screen (as after another screen), the balance is fetched again
        c.pause().resume();
        TestSupport.waitFor(() -> Float.parseFloat(text(screen, R.id.winning_cash_text)) == before - 7);

        screen.findViewById(R.id.transaction_history).performClick();
        Transaction_history history = next(screen, Transaction_history.class);
        ListView list = history.findViewById(R.id.transaction_list);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // Row 0 is the newest transaction, the withdrawal just made.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Withdrawal to State Bank of India XXXX9012", ((TextView) row.findViewById(R.id.textview_description)).getText().toString());
        assertEquals("7", ((TextView) row.findViewById(R.id.textview_damount)).getText().toString());
    }

    @Test
    public void pausingBeforeTheBalanceArrivesLeavesNoProgressShowing() {
        TestSupport.loginSeed(context);
        ActivityController<MyAccountScreen> c = Robolectric.buildActivity(MyAccountScreen.class).create().start().resume();
        // paused and resumed before the first balance reply has run
        c.pause().resume().visible();
        TestSupport.waitFor(() -> text(c.get(), R.id.total_balance_text).contains("."));
        // Gives any late reply time to run before checking that no dialog, including the progress
        // dialog of either request, is still showing.
        TestSupport.settle(500);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("a progress dialog is left showing", dialog.isShowing());
        }
    }

    @Test
    public void transactionHistoryListsTheUsersTransactions() {
        TestSupport.loginSeed(context);
        MyAccountScreen screen = openAccount().get();
        screen.findViewById(R.id.transaction_history).performClick();
        Transaction_history history = next(screen, Transaction_history.class);
        assertEquals("Transaction History", history.getTitle().toString());
        ListView list = history.findViewById(R.id.transaction_list);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // the seed's oldest row: cash added 240 h ago; and a league prize, paid when its match completed
        int n = list.getAdapter().getCount();
        // The list runs newest first, so the last row, n - 1, is the seed's oldest transaction.
        View oldest = list.getAdapter().getView(n - 1, null, list);
        assertEquals("Cash added to wallet", ((TextView) oldest.findViewById(R.id.textview_description)).getText().toString());
        assertEquals("1250", ((TextView) oldest.findViewById(R.id.textview_camount)).getText().toString());
        assertEquals("0", ((TextView) oldest.findViewById(R.id.textview_damount)).getText().toString());
        // The date must begin with two digits, two digits and four digits separated by dashes,
        // followed by a space.
        assertTrue(((TextView) oldest.findViewById(R.id.textview_date)).getText().toString().matches("\\d{2}-\\d{2}-\\d{4} .*"));
        boolean winnings = false;
        for (int i = 0; i < n; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // OR-ed over every row, so one row is enough if its description begins with "Won ",
            // then its own credit amount, then " in "; a credit of 500 needs "Won 500 in ...".
            winnings |= ((TextView) row.findViewById(R.id.textview_description)).getText().toString()
                    .startsWith("Won " + ((TextView) row.findViewById(R.id.textview_camount)).getText() + " in ");
        }
        assertTrue(winnings);
    }

    @Test
    public void theMobileIsVerifiedWithItsOtp() throws Exception {
        String phone = newUser();
        // The flag is static, so it is cleared for this test to make the page depend on the stored
        // MobileVerify alone.
        Constant.verifymobile = false;
        // Opening My Account first stores PhoneNumber, which VerifyActivity reads.
        openAccount();
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class,
                new Intent(context, VerifyActivity.class).putExtra("Verifybankstart", "0")).setup().get();
        assertEquals("Mobile: " + phone + " (Not Verified)", text(verify, R.id.verify_mobile_text));

        verify.findViewById(R.id.verify_mobile_btn).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VerifyMobileOTP);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // TestSupport hands back the OTP the backend sent to this number.
        String otp = TestSupport.sentOtp(phone);
        assertEquals(phone, context.getSharedPreferences("mypref", 0).getString("mobile_verify_number", null));
        ((EditText) dialog.findViewById(R.id.edittext_otp)).setText(otp);
        dialog.findViewById(R.id.save_btn).performClick();
        waitToast("Mobile number verified");
        assertTrue(Constant.verifymobile);

        // A successful check opens a new VerifyActivity, which reads the updated state in its
        // onCreate.
        VerifyActivity again = next(verify, VerifyActivity.class);
        assertEquals("Mobile: " + phone + " (Verified)", text(again, R.id.verify_mobile_text));
        assertEquals(View.GONE, again.findViewById(R.id.verify_mobile_btn).getVisibility());
        PrefManager p = new PrefManager(context);
        // Also checked on the server, not only through the app's own flag.
        assertEquals("true", TestSupport.post(URLHandler.BASE + "/APIWithDraw/AccountInformation",
                "UserId", p.getUserId(), "Token", p.getToken()).getString("MobileVerify"));
    }

    @Test
    public void aBankAccountIsAddedAndListedAsWaiting() throws Exception {
        newUser();
        // Verifybankstart "1" opens the bank tab, whose BankVerify loads the accounts on resume; a
        // new user has none.
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class,
                new Intent(context, VerifyActivity.class).putExtra("Verifybankstart", "1")).setup().get();
        ListView list = verify.findViewById(R.id.bank_account_list);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());

        verify.findViewById(R.id.add_bank_btn).performClick();
        AddAccountBank add = next(verify, AddAccountBank.class);
        pickImage(add);
        saveBankAccount(add);
        // After saving, the add screen finishes and starts VerifyActivity again, which next picks
        // up below.
        assertTrue(add.isFinishing());

        VerifyActivity bankPage = next(add, VerifyActivity.class);
        ListView accounts = bankPage.findViewById(R.id.bank_account_list);
        TestSupport.waitFor(() -> accounts.getAdapter() != null);
        assertEquals(1, accounts.getAdapter().getCount());
        View row = accounts.getAdapter().getView(0, null, accounts);
        assertEquals("112233445566", ((TextView) row.findViewById(R.id.textview_accountnumber)).getText().toString());
        assertEquals("HDFC Bank", ((TextView) row.findViewById(R.id.textview_bankname)).getText().toString());
        // A row not yet verified by an admin shows this waiting message.
        assertEquals("Your request has been sent to admin. It will be processed with in 7 working days",
                ((TextView) row.findViewById(R.id.bank_verfy_status)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCameraPhotoWithNoFilePathIsTakenForTheBankAccount() throws Exception {
        newUser();
        // The camera provider returns no cursor, so no file path can be looked up for the picked
        // Uri.
        Robolectric.setupContentProvider(PathlessGalleryProvider.class, "test.camera");
        AddAccountBank add = Robolectric.buildActivity(AddAccountBank.class).setup().get();
        pickImage(add, Uri.parse("content://test.camera/images/1"));
        // Without a path the screen shows "1", the Uri's last segment.
        assertEquals("1", text(add, R.id.textview_imagepath));

        // Robolectric's gallery decodes no file content, so a 12-megapixel camera photo (smooth
        // light with a little sensor noise) goes to the encoder as the gallery would hand it over
        int[] pixels = new int[4000 * 3000];
        Random noise = new Random(1);
        // Red rises with the column (x * 240 / 4000) and green with the row (y * 240 / 3000),
        // while blue sits at 120, each plus the same noise n in 0..16. At most, x = 3999 gives 239
        // + 16 = 255, so no channel spills into the next one. Seed 1 makes the image the same on
        // every run.
        for (int i = 0; i < pixels.length; i++) {
            int n = noise.nextInt(17);
            pixels[i] = 0xff000000 | (i % 4000 * 240 / 4000 + n) << 16 | (i / 4000 * 240 / 3000 + n) << 8 | (120 + n);
        }
        assertNotNull("the photo is refused as over 2 MB", add.getStringImage(Bitmap.createBitmap(pixels, 4000, 3000, Bitmap.Config.ARGB_8888)));

        saveBankAccount(add);
        PrefManager p = new PrefManager(context);
        String images = TestSupport.post(URLHandler.BASE + "/APIWithDraw/AccountInformation", "UserId", p.getUserId(), "Token", p.getToken())
                .getJSONArray("Accountlist").getJSONObject(0).getString("Images");
        // The stored Images field must begin with "JPG document, "; on failure the assertion
        // message shows the whole value.
        assertTrue(images, images.startsWith("JPG document, "));
    }

    @Test
    public void addCashIsRefusedAsUnpaid() throws Exception {
        TestSupport.loginSeed(context);
        MyAccountScreen screen = openAccount().get();
        String wallet = balance().getString("WalletAmount");
        screen.findViewById(R.id.add_cash_btn).performClick();
        AddCashScreen add = next(screen, AddCashScreen.class);
        // The add-cash screen shows the same balance text as My Account.
        assertEquals(text(screen, R.id.total_balance_text), text(add, R.id.add_cash_balance_text));

        add.findViewById(R.id.add_cash_submit).performClick();
        // Checked without waiting, so this toast is raised synchronously by the click.
        assertEquals("Please Enter Amount", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_cash_amount, "100");
        add.findViewById(R.id.add_cash_submit).performClick();
        // No payment is made, so the screen stays open and the server's wallet amount is
        // unchanged.
        waitToast("Payment not completed.");
        assertFalse(add.isFinishing());
        assertEquals(wallet, balance().getString("WalletAmount"));
    }

    @Test
    public void referralCodeIsShownAndShared() {
        TestSupport.loginSeed(context);
        MyAccountScreen screen = openAccount().get();
        screen.findViewById(R.id.refer_btn).performClick();
        ReferalScreen refer = next(screen, ReferalScreen.class);
        assertEquals("SEED2024", text(refer, R.id.referal_code_text));
        refer.findViewById(R.id.share_code_btn).performClick();
        Intent chooser = shadowOf(refer).getNextStartedActivity();
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("SEED2024"));
    }

    // ---- rules

    @Test
    public void withdrawNeedsWinningsOfAtLeast500() {
        newUser();
        MyAccountScreen screen = openAccount().get();
        screen.findViewById(R.id.withdraw_cash_btn).performClick();
        // A fresh user has no credits, and this toast is checked without waiting.
        assertEquals("You don't have enough credits to withdraw cash.", ShadowToast.getTextOfLatestToast());

        // A seed user who has winnings, but fewer than 500.
        TestSupport.login(context, "small@myteam11.test", "Small@1234");
        MyAccountScreen small = openAccount().get();
        small.findViewById(R.id.withdraw_cash_btn).performClick();
        assertEquals("You need atleast 500 winning amount for withdraw.", ShadowToast.getTextOfLatestToast());
        // Waits so that a late dialog would have had time to appear before checking that there is
        // none.
        TestSupport.settle(300);
        assertFalse(ShadowDialog.getLatestDialog() instanceof WithdrawDialog);
    }

    @Test
    public void withdrawNeedsAVerifiedBankAccount() {
        // A seed user who is refused for lacking a verified bank account; the refusal comes only
        // after a server reply, hence waitToast.
        TestSupport.login(context, "pending@myteam11.test", "Pending@1234");
        MyAccountScreen screen = openAccount().get();
        screen.findViewById(R.id.withdraw_cash_btn).performClick();
        waitToast("You have to verify atleast one bank account.");
        assertFalse(ShadowDialog.getLatestDialog() instanceof WithdrawDialog);
    }

    @Test
    public void aWrongOtpDoesNotVerifyTheMobile() throws Exception {
        newUser();
        openAccount();
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class,
                new Intent(context, VerifyActivity.class).putExtra("Verifybankstart", "0")).setup().get();
        verify.findViewById(R.id.verify_mobile_btn).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VerifyMobileOTP);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText otpEdit = dialog.findViewById(R.id.edittext_otp);
        // Empty, then two digits, then a wrong four digits: the checks run in that order, and none
        // of these entries is accepted.
        dialog.findViewById(R.id.save_btn).performClick();
        assertEquals("Please enter OTP", ShadowToast.getTextOfLatestToast());
        otpEdit.setText("12");
        dialog.findViewById(R.id.save_btn).performClick();
        assertEquals("Please enter 4 digit OTP", ShadowToast.getTextOfLatestToast());
        String otp = TestSupport.sentOtp(context.getSharedPreferences("mypref", 0).getString("mobile_verify_number", null));
        // Picks 1111 or 2222, whichever differs from the real OTP, so the entry is always wrong.
        otpEdit.setText(otp.equals("1111") ? "2222" : "1111");
        dialog.findViewById(R.id.save_btn).performClick();
        waitToast("Wrong OTP");
        TestSupport.settle(300);
        // The dialog stays open after a wrong OTP so the user can try again.
        assertTrue(dialog.isShowing());
        PrefManager p = new PrefManager(context);
        assertEquals("false", TestSupport.post(URLHandler.BASE + "/APIWithDraw/AccountInformation",
                "UserId", p.getUserId(), "Token", p.getToken()).getString("MobileVerify"));
    }

    @Test
    public void aBankAccountNeedsAnImageAndNineDigits() throws Exception {
        newUser();
        AddAccountBank add = Robolectric.buildActivity(AddAccountBank.class).setup().get();
        type(add, R.id.editText_accountnumber, "12345678");
        type(add, R.id.editText_bankname, "HDFC Bank");
        type(add, R.id.editText_ifsc, "HDFC0000123");
        type(add, R.id.editText_branch, "Koramangala");
        add.findViewById(R.id.button_save_bank).performClick();
        // The image is checked before the account number, so this toast comes first even though
        // eight digits are also invalid.
        assertEquals("Please select image first.", ShadowToast.getTextOfLatestToast());
        pickImage(add);
        add.findViewById(R.id.button_save_bank).performClick();
        // With the image chosen, eight digits are refused.
        assertEquals("Please Enter Valid Account Number", ShadowToast.getTextOfLatestToast());
        TestSupport.settle(300);
        PrefManager p = new PrefManager(context);
        // The server holds no account for this user, so neither click saved anything.
        assertEquals(0, TestSupport.post(URLHandler.BASE + "/APIWithDraw/AccountInformation",
                "UserId", p.getUserId(), "Token", p.getToken()).getJSONArray("Accountlist").length());
    }
}
