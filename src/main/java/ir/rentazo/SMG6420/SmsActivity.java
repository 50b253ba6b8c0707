/*
 * Base for screens that send SMS commands to the active device. Send fills in the device's number
 * and password, then asks for confirmation. On "yes", CheckTime enforces a gap between messages
 * before SmsManager sends the text. Subclasses override onSent to act after a send is handed off.
 * The three static fields are shared by every instance and are read when the dialog is confirmed.
 */
package ir.rentazo.SMG6420;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.sql.Date;

// Send and CheckTime as the command screens have them, shared by the secret report and signal screens
public class SmsActivity extends ActionBarActivity {

    /**
     * These hold whatever the latest Send call set; the confirm handler reads them at click time,
     * not at the moment the dialog opened.
     */
    static String phoneNumber;
    static String smsMessage;
    static String password;

    public void Send(String message) {
        Send(message, "آیا پیامک ارسال شود؟");
    }

    public void Send(String message, String alertMessage) {
        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();
        // Only the first "pass" is replaced by the password: "*SRpassON" with password 1234
        // becomes "*SR1234ON".
        smsMessage = message.replaceFirst("pass", password);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("تاییدیه");
        alertDialog.setMessage(alertMessage);
        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // A refused send returns without a toast, because CheckTime shows its own
                    // error dialog.
                    if (!CheckTime()) return;
                    SmsManager smsManager = SmsManager.getDefault();
                    // No sent or delivery intents are passed, so success here only means the
                    // platform accepted the message.
                    smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
                    Toast.makeText(getApplicationContext(), "پیام ارسال شد", Toast.LENGTH_LONG).show();
                    // onSent sits inside the try, so an exception thrown by a subclass's onSent
                    // also shows the failure toast.
                    onSent();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "پیامک قابل ارسال نیست", Toast.LENGTH_LONG).show();
                }
            }
        });
        alertDialog.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    void onSent() {
    }

    boolean CheckTime() {
        // The one-second margin plus the 25-second mark stored below lets a send through once
        // about 24 seconds have passed.
        Date dt1 = new Date(System.currentTimeMillis() + 1000);
        Date dt2 = new Date(mshDevice.getValue("SMSdate", System.currentTimeMillis()));
        // With no stored "SMSdate", the default is now, and now plus one second is after it, so
        // the first send passes. Example: a send at t=0 stores 25000. At t=20000, 21000 is not
        // after 25000, so the send is refused. At t=24500, 25500 is after 25000, so it passes.
        boolean ok = dt1.after(dt2);
        if (ok) {
            // Stores the earliest allowed time, not the time sent; it is written before the SMS is
            // attempted, so a failed send still starts the wait.
            mshDevice.putValue("SMSdate", System.currentTimeMillis() + 25000);
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("خطا");
            alertDialog.setMessage("فاصله زمانی بین دو پیام باید حداقل 25 ثانیه باشد");
            alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.show();
        }
        return ok;
    }
}
