/*
 * Switches the device language by SMS and shows the saved choice through two image views. Each
 * button records a code in value (0 for the EN command, 1 for FA) and calls Send. Send puts the
 * active device password in place of "pass", asks for confirmation, applies the same 25-second
 * SMSdate throttle as the input status screen, and sends the message. The choice is stored under
 * language, and the images are redrawn, only after the send call returns without an exception.
 */
package ir.rentazo.SMG6420;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.sql.Date;

public class LanguageActivity extends ActionBarActivity {

    static String phoneNumber;
    static String smsMessage;
    static String password;
    /**
     * The pending language code, read later by the confirmation handler. It uses the same numbers
     * that refresh tests.
     */
    int value = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        refresh();
    }

    private void refresh() {
        // A stored 0, which is also the default passed in, shows the first image pair; any other
        // number shows the swapped pair.
        if (mshDevice.getValue("language", 0) == 0) {
            ((ImageView) findViewById(R.id.imgFarsi)).setImageResource(R.drawable.farsi1);
            ((ImageView) findViewById(R.id.imgEnglidh)).setImageResource(R.drawable.english2);
        } else {
            ((ImageView) findViewById(R.id.imgFarsi)).setImageResource(R.drawable.farsi2);
            ((ImageView) findViewById(R.id.imgEnglidh)).setImageResource(R.drawable.english1);
        }

    }

    public void onbtnEnClick(View view) {
        value = 0;
        Send("*LSpassEN");
    }

    public void onbtnFaClick(View view) {
        value = 1;
        Send("*LSpassFA");
    }

    public void Send(String text) {
        Send(text,"آیا پیامک ارسال شود؟");
    }

    public void Send(String text,String message) {
        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();
        // "*LSpassFA" becomes "*LS", then the password, then "FA".
        smsMessage = text.replaceFirst("pass", password);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                this);

        // Set Dialog Title
        alertDialog.setTitle("تاییدیه");

        // Set Dialog Message
        alertDialog.setMessage(message);


        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // A refused send returns here before value is saved, so the images keep the
                    // previous choice.
                    if (!CheckTime()) return;
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
                    Toast.makeText(getApplicationContext(), "پیام ارسال شد",
                            Toast.LENGTH_LONG).show();
                    // Reached only after sendTextMessage returns. A thrown exception skips both
                    // the save and the refresh.
                    mshDevice.putValue("language", value);
                    refresh();

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),
                            "پیامک قابل ارسال نیست",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        alertDialog.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    boolean CheckTime() {
        // The extra second lets a missing SMSdate, whose fallback is the current time, pass the
        // check.
        Date dt1 = new Date(System.currentTimeMillis() + 1000);
        Date dt2 = new Date(mshDevice.getValue("SMSdate", System.currentTimeMillis()));
        boolean ok = dt1.after(dt2);
        if (ok) {
            // Stores the earliest time of the next send, which InStatusActivity's throttle also
            // reads.
            mshDevice.putValue("SMSdate", System.currentTimeMillis() + 25000);
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    this);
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
