/*
 * Sends one SMS command that removes a remote chosen from a spinner. It uses the same
 * confirm-then-send flow as the phone-list screen. Send fills the static fields and shows a
 * dialog. The dialog's positive button calls CheckTime, which reads and updates the same "SMSdate"
 * value. So the gap between messages is enforced across both screens, not per screen.
 */
package ir.rentazo.SMG6420;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.sql.Date;

public class Rremote extends ActionBarActivity {

    /**
     * Read by the confirm listener at click time, so the message sent is whatever the latest Send
     * call stored.
     */
    static String phoneNumber;
    static String smsMessage;
    static String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rremote);

        Spinner spinner = (Spinner) findViewById(R.id.spnNum);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.remoteNum, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Maps spinner position to a slot. Positions 0 to 8 send 1 to 9, for example position 0 gives
     * "*RRpass1", and any position of 9 or more sends "A".
     */
    public void onbtnRemoveClick(View v) {
        Spinner spinner = (Spinner) findViewById(R.id.spnNum);
        int num = spinner.getSelectedItemPosition();
        if (num < 9)
            Send("*RRpass" + (num + 1));
        else
            Send("*RRpassA");
    }

    /**
     * Uses the default confirmation prompt.
     */
    public void Send(String message) {
        Send(message, "آیا پیامک ارسال شود؟");
    }

    public void Send(final String message, String messageAlert) {

        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();
        // Only the first "pass" is replaced with the device password.
        smsMessage = message.replaceFirst("pass", password);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("تاییدیه");
        alertDialog.setMessage(messageAlert);

        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The time check runs when the user confirms.
                    if (!CheckTime()) return;
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
                    Toast.makeText(getApplicationContext(), "پیام ارسال شد", Toast.LENGTH_LONG).show();

                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "پیامک قابل ارسال نیست", Toast.LENGTH_LONG).show();
                }
            }
        });
        alertDialog.setNegativeButton("خیر",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    /**
     * Passes when now + 1000 ms is after the stored "SMSdate", then stores now + 25000. A second
     * send 20 s after the first is blocked, and one 24.5 s after it passes.
     */
    boolean CheckTime() {
        Date d1 = new Date(System.currentTimeMillis() + 1000);
        Date d2 = new Date(mshDevice.getValue("SMSdate", System.currentTimeMillis()));
        boolean result = d1.after(d2);
        if (result)
            mshDevice.putValue("SMSdate", System.currentTimeMillis() + 25000);
        else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            alertDialog.setTitle("خطا");
            alertDialog.setMessage("فاصله زمانی بین دو پیام باید حداقل 25 ثانیه باشد");

            alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.show();
        }
        return result;

    }
}
