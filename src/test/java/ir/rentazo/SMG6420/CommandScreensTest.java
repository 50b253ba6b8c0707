/*
 * Drives each command screen the way a user would and checks the SMS the panel would get. Each
 * test opens a screen from the menu, picks spinner items, types text or presses a view, and
 * answers yes in the dialog. It then checks the last SMS sent and what the screen and stored
 * values show afterwards. Every command is "*", a two-letter code, the active device's password
 * (1234 here) and any arguments, sent to NUMBER.
 */
package ir.rentazo.SMG6420;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Timer;
import java.util.TimerTask;

public class CommandScreensTest extends AppTestCase {

    /**
     * Runs before each test so every screen has an active device with a number to send to. Without
     * a device, a send shows the cannot-send toast instead, as SendRulesTest checks.
     */
    @Before
    public void device() {
        addDevice();
    }

    @Test
    public void alarmTimeSendsTheChosenDuration() throws Exception {
        AlarmTimeActivity screen = open("زمان آژیر");
        // The duration spinner has 15 entries. The eleventh, at index 10, reaches the panel as the
        // letter B after the password.
        assertEquals(15, ((Spinner) screen.findViewById(R.id.spnNum)).getCount());
        choose(screen.findViewById(R.id.spnNum), 10);
        click(screen.findViewById(android.R.id.content), "ارسال");
        // The SMS leaves only when the dialog's positive button is pressed. Answering no sends
        // nothing.
        confirm();
        assertEquals(NUMBER + " *TS1234B", lastSms());
    }

    @Test
    public void speakerOnIsSentStoredAndShown() throws Exception {
        Speaker screen = open("بلندگو");
        // With no stored speaker value, the off image shows its second drawable. Pressing on swaps
        // both images: the on image shows its second drawable and the off image its first.
        assertEquals(R.drawable.nspeaker2, image(screen.findViewById(R.id.imgNSpeaker)));
        screen.findViewById(R.id.imgSpeaker).performClick();
        confirm();
        assertEquals(NUMBER + " *SC1234ON", lastSms());
        // Sending on stores 1 under "speaker". A failed send leaves it at 0, as SendRulesTest
        // shows.
        assertEquals(1, mshDevice.getValue("speaker", 0));
        assertEquals(R.drawable.speaker2, image(screen.findViewById(R.id.imgSpeaker)));
        assertEquals(R.drawable.nspeaker1, image(screen.findViewById(R.id.imgNSpeaker)));
    }

    @Test
    public void inputStatusShowsTheStoredInputsAndAsksThePanel() throws Exception {
        // The value is stored before the screen opens, so the screen shows it at once. Input 1,
        // which has no stored value, shows "بسته" by default.
        mshDevice.putValue("in3", "باز");
        InStatusActivity screen = open("وضعیت ورودی ها");
        assertEquals("بسته", text(screen.findViewById(R.id.txtIn1)));
        assertEquals("باز", text(screen.findViewById(R.id.txtIn3)));
        click(screen.findViewById(android.R.id.content), "استعلام وضعیت");
        confirm();
        assertEquals(NUMBER + " *CZ1234", lastSms());

        // The value changes behind the open screen. The wait of 11 real seconds, followed by
        // running the main looper, lets the screen's periodic refresh pick it up, so the refresh
        // must come within that wait.
        mshDevice.putValue("in1", "باز");
        Thread.sleep(11000);
        shadowOf(getMainLooper()).idle();
        assertEquals("باز", text(screen.findViewById(R.id.txtIn1)));
    }

    @Test
    public void theInputAndPhoneScreensStopRefreshingWhenClosed() {
        // Each screen is set up and then destroyed. java.util.Timer rejects schedule with
        // IllegalStateException once it is cancelled, so reaching fail means destroy left the
        // timer running.
        InStatusActivity inputs = Robolectric.buildActivity(InStatusActivity.class).setup().destroy().get();
        PhonesActivity phones = Robolectric.buildActivity(PhonesActivity.class).setup().destroy().get();
        for (Timer timer : new Timer[]{inputs.timer, phones.timer}) {
            try {
                timer.schedule(new TimerTask() {
                    public void run() {
                    }
                }, 0);
                fail("the screen's refresh timer still runs");
            } catch (IllegalStateException cancelled) {
            }
        }
    }

    @Test
    public void phonesSendsTheNumberOfTheChosenTabAndMemory() throws Exception {
        PhonesActivity screen = open("شماره تلفن ها");
        // The GSM tab button shows its own table and hides the SMS one.
        screen.findViewById(R.id.btnGSM).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tblGSM).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tblSMS).getVisibility());
        // Index 3 of the GSM tab is labelled "شماره 13", yet the command carries the index: "*GA"
        // + "1234" + "3" + "09351112233".
        choose(screen.findViewById(R.id.spnNum), 3);
        assertEquals("شماره 13", ((Spinner) screen.findViewById(R.id.spnNum)).getSelectedItem());
        type(screen.findViewById(R.id.txtNumber), "09351112233");
        click(screen.findViewById(android.R.id.content), "ثبت شماره");
        confirm();
        assertEquals(NUMBER + " *GA1234309351112233", lastSms());
    }

    @Test
    public void phonesAsksForTheStoredList() throws Exception {
        PhonesActivity screen = open("شماره تلفن ها");
        click(screen.findViewById(android.R.id.content), "استعلام شماره ها");
        // The waiting text appears as soon as the button is pressed, before the dialog is
        // answered.
        assertEquals("لطفا منتظر بمانید...", text(screen.findViewById(R.id.txtDate)));
        confirm();
        assertEquals(NUMBER + " *CA1234", lastSms());
    }

    @Test
    public void smsTextShowsTheCurrentTextAndCountsAndSendsTheNewOne() throws Exception {
        mshDevice.putValue("Z2", "back door");
        EnSmsTextActivity screen = open("متن پیامک ها");
        // The counter reads characters left over the limit. Spinner index 2 selects the text
        // stored under "Z2" and a limit of 10. "garage door" has 11 characters, so the field keeps
        // "garage doo", leaving 0/10. The command then sends that cut text after "*Z2" and the
        // password.
        assertEquals("40/40", text(screen.findViewById(R.id.txtCount)));
        choose(screen.findViewById(R.id.spnEnsmsText), 2);
        assertEquals("back door", text(screen.findViewById(R.id.txtCurrent)));
        type(screen.findViewById(R.id.txtText), "garage door");
        assertEquals("garage doo", text(screen.findViewById(R.id.txtText)));
        assertEquals("0/10", text(screen.findViewById(R.id.txtCount)));
        click(screen.findViewById(android.R.id.content), "ارسال");
        confirm();
        assertEquals(NUMBER + " *Z21234garage doo", lastSms());
    }

    @Test
    public void languageFarsiIsSentStoredAndShown() throws Exception {
        LanguageActivity screen = open("زبان");
        screen.findViewById(R.id.imgFarsi).performClick();
        confirm();
        assertEquals(NUMBER + " *LS1234FA", lastSms());
        // Choosing Farsi stores 1 under "language" and switches the Farsi image to its second
        // drawable.
        assertEquals(1, mshDevice.getValue("language", 0));
        assertEquals(R.drawable.farsi2, image(screen.findViewById(R.id.imgFarsi)));
    }

    @Test
    public void chargeAsksTheBalanceOfTheChosenOperator() throws Exception {
        ChargeActivity screen = open("شارژ");
        screen.findViewById(R.id.imgbtnMci).performClick();
        // Picking an operator shows its panel, hides the other, and switches that operator's
        // button image.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llMci).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llIrancell).getVisibility());
        assertEquals(R.drawable.mci2, image(screen.findViewById(R.id.imgbtnMci)));
        // Searching only inside the MCI panel makes the press reach that panel's button.
        click(screen.findViewById(R.id.llMci), "استعلام شارژ");
        assertEquals("لطفا منتظر بمانید ...", text(screen.findViewById(R.id.txtCharge)));
        confirm();
        // The balance request carries "08*140*11#" after the password.
        assertEquals(NUMBER + " *CH123408*140*11#", lastSms());
    }

    @Test
    public void chargeTopsUpWithAThirteenDigitCode() throws Exception {
        ChargeActivity screen = open("شارژ");
        screen.findViewById(R.id.imgbtnMci).performClick();
        // The 13-digit code is wrapped as "20*140*#" + code + "#" after the password.
        type(screen.findViewById(R.id.txtMci), "1234567890123");
        click(screen.findViewById(R.id.llMci), "شارژ سیم کارت");
        confirm();
        assertEquals(NUMBER + " *CH123420*140*#1234567890123#", lastSms());
    }

    @Test
    public void removeRemoteSendsTheChosenRemote() throws Exception {
        Rremote screen = open("حذف ریموت");
        // Index 9 is sent as "A". SendRulesTest shows the first item, index 0, sent as "1".
        choose(screen.findViewById(R.id.spnNum), 9);
        click(screen.findViewById(android.R.id.content), "حذف ریموت");
        confirm();
        assertEquals(NUMBER + " *RR1234A", lastSms());
    }

    @Test
    public void secretReportOnIsSentStoredAndShown() throws Exception {
        SecretReportActivity screen = open("گزارش مخفی");
        // The status line flips from inactive to active only after the on command is sent.
        assertEquals("گزارش مخفی: غیر فعال", text(screen.findViewById(R.id.txtSecret)));
        click(screen.findViewById(android.R.id.content), "روشن");
        confirm();
        assertEquals(NUMBER + " *SR1234ON", lastSms());
        assertEquals("گزارش مخفی: فعال", text(screen.findViewById(R.id.txtSecret)));
    }

    @Test
    public void signalShowsTheReportedSignalAndAsksForIt() throws Exception {
        // The signal reply arrives before the screen opens, so the screen shows the stored value.
        // The second line of its text reads 18 out of 31. Pressing the request button then
        // replaces the whole text with the waiting message.
        receive(SENDER, "+csq: 18,0");
        SignalActivity screen = open("آنتن دهی");
        assertEquals("آنتن دهی: 18 از 31", text(screen.findViewById(R.id.txtSignal)).split("\n")[1]);
        click(screen.findViewById(android.R.id.content), "استعلام آنتن دهی");
        assertEquals("لطفا منتظر بمانید ...", text(screen.findViewById(R.id.txtSignal)));
        confirm();
        assertEquals(NUMBER + " *SQ1234", lastSms());
    }
}
