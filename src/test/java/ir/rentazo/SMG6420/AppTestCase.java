package ir.rentazo.SMG6420;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** What a user does: opens screens from the menu, presses views, answers dialogs; and what the panel does: replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * This is the same line as SENDER in local form. Replies from SENDER are expected to match the
     * device stored under NUMBER.
     */
    static final String NUMBER = "09121234567";
    static final String SENDER = "+989121234567";

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Closes the screens the test opened, so that no refresh timer runs on into the next test. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) screen.destroy();
    }

    /** Stores a device as the settings screen does, and makes it the active one. */
    static void addDevice() {
        mshDevice.addDevice("home", NUMBER, "1234");
    }

    /** Picks an item of a spinner, as its drop-down does. */
    static void choose(View spinner, int position) {
        ((Spinner) spinner).setSelection(position, false);
        // Idling runs the selection listener the spinner posts, so the screen reacts before the
        // next assertion.
        shadowOf(getMainLooper()).idle();
    }

    static void type(View editText, String text) {
        ((EditText) editText).setText(text);
    }

    static String text(View textView) {
        return ((TextView) textView).getText().toString();
    }

    /** The resource an image view shows. */
    static int image(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    MenuActivity menu() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /** Presses the menu button with this label and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T open(String label) throws Exception {
        MenuActivity menu = menu();
        // Each open builds a fresh menu, so the intent read below comes from this click alone.
        click(menu.findViewById(android.R.id.content), label);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The screen class comes from the intent the menu started, not from the caller.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return show(screen, intent);
    }

    <T extends Activity> T show(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Presses the view under root that shows this text. */
    static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no view shows " + text);
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    static View find(View view, String text) {
        // The whole text must match exactly. The first match in depth-first order wins, so a
        // repeated label hits its earliest view.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Answers "بله" in the dialog on screen. */
    static void confirm() {
        // This assumes the last action showed a dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The last SMS sent, as "number text", or null. */
    static String lastSms() {
        // This reads only the most recent send. Tests clear it to prove a later action sent
        // nothing.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        return sms == null ? null : sms.getDestinationAddress() + " " + sms.getText();
    }

    /** Delivers a panel's reply as an SMS_RECEIVED broadcast with an SMS-DELIVER PDU for each of its parts. */
    static void receive(String sender, String... parts) {
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) pdus[i] = pdu(sender, parts[i]);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // Each entry in "pdus" is one byte[] part, in the order the parts are given.
        intent.putExtra("pdus", pdus);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(getMainLooper()).idle();
    }

    /** An SMS-DELIVER PDU in the GSM 7-bit alphabet (ASCII letters, digits and signs). */
    static byte[] pdu(String sender, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String digits = sender.replace("+", "");
        out.write(0x00); // no service centre address
        out.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes: 12 for SENDER.
        out.write(digits.length());
        // 0x91 marks an international number; 0x81 marks a number of unknown type.
        out.write(sender.startsWith("+") ? 0x91 : 0x81);
        for (int i = 0; i < digits.length(); i += 2) {
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            out.write(high << 4 | (digits.charAt(i) - '0'));
        }
        out.write(0x00); // protocol
        out.write(0x00); // 7-bit alphabet
        // Sender digits are written as swapped BCD pairs, low nibble first; an odd count pads the
        // last high nibble with 0xF. Digits "989121234567" give 0x89 0x19 0x21 ...
        out.write(new byte[]{0x62, 0x21, 0x01, 0x21, 0, 0, 0}, 0, 7); // 2026-12-10 12:00:00
        // In the 7-bit alphabet the user data length counts septets, which here equals the
        // character count.
        out.write(text.length());
        int bits = 0, septets = 0;
        for (char c : text.toCharArray()) {
            // Each character must be below 0x80. A wider one would spill into the next septet's
            // bits.
            septets |= c << bits;
            bits += 7;
            // Full bytes are flushed as soon as they fill. "ab" (0x61, 0x62) packs to 0x61 0x31.
            while (bits >= 8) {
                out.write(septets & 0xFF);
                septets >>>= 8;
                bits -= 8;
            }
        }
        // The leftover bits of the last septet go out as a final partial byte.
        if (bits > 0) out.write(septets);
        return out.toByteArray();
    }
}
