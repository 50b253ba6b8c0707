/*
 * Feeds panel replies through the SMS_RECEIVED broadcast and checks what they store and how
 * screens show it: zone states, signal, phone number lists, a new password and the charge balance.
 * A reply from SENDER, the +98 form of NUMBER, is matched to the stored device. A reply from a
 * number with no device stores nothing. A reply split over several PDUs is read as one text.
 */
package ir.rentazo.SMG6420;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Before;
import org.junit.Test;

public class SmsReceiverTest extends AppTestCase {

    /**
     * Runs before each test so replies from SENDER match a stored device.
     */
    @Before
    public void device() {
        addDevice();
    }

    /** The number and label that row j of a phone table shows. */
    private static String row(View table, int j) {
        // Child 1 holds the label and child 0 the number. Joining them in that order gives, for
        // example, "شماره 0: 09120000000".
        TableRow row = (TableRow) ((TableLayout) table).getChildAt(j);
        return text(row.getChildAt(1)) + text(row.getChildAt(0));
    }

    private static String list(String type, String prefix) {
        StringBuilder reply = new StringBuilder();
        // Builds ten entries such as "s0:09120000000" for type "s", prefix "0912000000" and i = 0.
        // The entries are joined by spaces, and trim drops the trailing one.
        for (int i = 0; i < 10; i++) reply.append(type).append(i).append(':').append(prefix).append(i).append(' ');
        return reply.toString().trim();
    }

    @Test
    public void zoneStatusShowsOnTheInputScreen() throws Exception {
        // "Zone1" and "zone2" differ in case, and both are read.
        receive(SENDER, "Zone1: open zone2: close zone3: close zone4: open");
        InStatusActivity screen = open("وضعیت ورودی ها");
        assertEquals("باز", text(screen.findViewById(R.id.txtIn1)));
        assertEquals("بسته", text(screen.findViewById(R.id.txtIn2)));
        assertEquals("باز", text(screen.findViewById(R.id.txtIn4)));
    }

    @Test
    public void aReplyMakesItsSenderTheActiveDevice() {
        // Adding "shop" makes it active. The reply from SENDER must switch back to "home" before
        // its zone states are stored.
        mshDevice.addDevice("shop", "09122222222", "2222");
        receive(SENDER, "zone1: open zone2: close zone3: close zone4: close");
        assertEquals(NUMBER, mshDevice.getActiveDeviceNumber());
        assertEquals("باز", mshDevice.getValue("in1", ""));
    }

    @Test
    public void aReplyInTwoPartsIsReadAsOne() {
        // The first part ends at "zone2:" and the second begins with " close". Zone 2 reads "بسته"
        // only if both parts are joined.
        receive(SENDER, "Zone1: open zone2:", " close zone3: close zone4: open");
        assertEquals("بسته", mshDevice.getValue("in2", ""));
    }

    @Test
    public void aOneDigitSignalIsStored() {
        // The value "5,0" has a single digit before the comma, and 5 is still stored.
        receive(SENDER, "+csq: 5,0");
        assertEquals(5f, mshDevice.getValue("Signal", 0f), 0f);
    }

    @Test
    public void aReplyFromANumberOfNoDeviceStoresNothing() {
        receive("+989129999999", "zone1: open zone2: close zone3: close zone4: close");
        assertEquals("", mshDevice.getValue("in1", ""));
    }

    @Test
    public void numberListsShowInThePhoneTables() throws Exception {
        // Lists of type s, g and l fill the SMS, GSM and phone tables. Their labels start at 0, 10
        // and 20: row 4 of GSM reads 14, and row 7 of phone reads 27.
        receive(SENDER, list("s", "0912000000"));
        receive(SENDER, list("g", "0935000000"));
        receive(SENDER, list("l", "0214400000"));
        PhonesActivity screen = open("شماره تلفن ها");
        assertEquals("شماره 0: 09120000000", row(screen.findViewById(R.id.tblSMS), 0));
        assertEquals("شماره 9: 09120000009", row(screen.findViewById(R.id.tblSMS), 9));
        assertEquals("شماره 14: 09350000004", row(screen.findViewById(R.id.tblGSM), 4));
        assertEquals("شماره 27: 02144000007", row(screen.findViewById(R.id.tblPhone), 7));
    }

    @Test
    public void singleNumbersShowInThePhoneTables() throws Exception {
        // The single-number form "sa1:" or "la1:" fills one row. Phone row 1 is labelled 21.
        receive(SENDER, "sa1: 09351234567");
        receive(SENDER, "la1: 09121234567");
        PhonesActivity screen = open("شماره تلفن ها");
        assertEquals("شماره 1: 09351234567", row(screen.findViewById(R.id.tblSMS), 1));
        assertEquals("شماره 21: 09121234567", row(screen.findViewById(R.id.tblPhone), 1));
    }

    @Test
    public void aNewPasswordIsCarriedByTheNextCommand() throws Exception {
        // The new password replaces 1234, so the next command carries 5678.
        receive(SENDER, "new pass: 5678");
        Speaker screen = open("بلندگو");
        screen.findViewById(R.id.imgSpeaker).performClick();
        confirm();
        assertEquals(NUMBER + " *SC5678ON", lastSms());
    }

    @Test
    public void aReplyWithinTheMinuteAfterAChargeRequestShowsOnTheChargeScreen() throws Exception {
        ChargeActivity screen = open("شارژ");
        // A balance request through the Irancell panel comes first, so the reply that follows is
        // taken as the balance.
        screen.findViewById(R.id.imgbtnIrancell).performClick();
        click(screen.findViewById(R.id.llIrancell), "استعلام شارژ");
        confirm();
        receive(SENDER, "Credit: 12000 rial");
        screen = open("شارژ");
        // The balance shows on the second line of the reopened screen, lowercased from "Credit".
        assertEquals("credit: 12000 rial", text(screen.findViewById(R.id.txtCharge)).split("\n")[1]);
    }

    @Test
    public void aReplyWithoutAChargeRequestIsNotTakenForTheBalance() {
        // With no charge request before it, the same reply leaves "ChargeTXT" empty.
        receive(SENDER, "Credit: 12000 rial");
        assertEquals("", mshDevice.getValue("ChargeTXT", ""));
    }
}
