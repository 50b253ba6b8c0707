/*
 * Checks the rules that stop a command from being sent. A second send within 25 seconds of the
 * first shows an error dialog. A send with no stored device shows a toast and stores nothing.
 * Answering no in the dialog stores and sends nothing.
 */
package ir.rentazo.SMG6420;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.telephony.SmsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SendRulesTest extends AppTestCase {

    @Test
    public void aSecondSmsWithin25SecondsShowsTheIntervalError() throws Exception {
        addDevice();
        Rremote screen = open("حذف ریموت");
        click(screen.findViewById(android.R.id.content), "حذف ریموت");
        confirm();
        // With the spinner untouched, its first item is sent as "1".
        assertEquals(NUMBER + " *RR12341", lastSms());
        // Clearing the record makes the null check below prove that the second press sent nothing,
        // rather than finding the first SMS again.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();

        click(screen.findViewById(android.R.id.content), "حذف ریموت");
        confirm();
        assertNull(lastSms());
        // The interval error comes as a new alert dialog, which becomes the latest one.
        assertEquals("فاصله زمانی بین دو پیام باید حداقل 25 ثانیه باشد",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void aSendWithNoDeviceNumberShowsTheCannotSendToast() throws Exception {
        // No device is added, so there is no number to send to.
        Speaker screen = open("بلندگو");
        screen.findViewById(R.id.imgSpeaker).performClick();
        confirm();
        assertNull(lastSms());
        assertEquals("پیامک قابل ارسال نیست", ShadowToast.getTextOfLatestToast());
        // The speaker value stays 0 because it is stored only after a send succeeds.
        assertEquals(0, mshDevice.getValue("speaker", 0));
    }

    @Test
    public void answeringNoSendsNothing() throws Exception {
        addDevice();
        LanguageActivity screen = open("زبان");
        screen.findViewById(R.id.imgFarsi).performClick();
        // Pressing the negative button leaves both the SMS record and the stored language
        // untouched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNull(lastSms());
        assertEquals(0, mshDevice.getValue("language", 0));
    }
}
