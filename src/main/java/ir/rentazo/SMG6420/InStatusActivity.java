/*
 * Shows the state of four inputs, read through mshDevice under the keys in1 to in4, and sends the
 * command *CZ followed by the device password by SMS. onCreate fills the four text views and
 * starts a timer that redraws them every ten seconds. The button goes through a confirmation
 * dialog, then the 25-second throttle in CheckTime, then SmsManager. The static number, message
 * and password fields carry values from Send to the dialog's click handler, and onDestroy stops
 * the timer.
 */
package ir.rentazo.SMG6420;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;
import java.util.Timer;
import java.util.TimerTask;

public class InStatusActivity extends ActionBarActivity {

    Timer timer;
    TimerTask timerTask;
    /**
     * Created with the activity on the main thread, so runnables posted to it run where views may
     * be touched.
     */
    final Handler handler = new Handler();
    static String phoneNumber;
    static String smsMessage;
    static String password;
    static String name;
    static String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_status);
        init();
    }

    @Override
    protected void onDestroy() {
        // Stops the periodic refresh so the timer thread stops posting Set for an activity that is
        // being destroyed.
        timer.cancel();
        super.onDestroy();
    }

    void init() {
        Set();
        TimerStart();
    }

    void Set() {
        String txt;
        // Each input's text comes from mshDevice.getValue, with the same fixed text passed as the
        // fallback argument.
        txt = mshDevice.getValue("in1", "بسته");
        ((TextView) findViewById(R.id.txtIn1)).setText(txt);
        txt = mshDevice.getValue("in2", "بسته");
        ((TextView) findViewById(R.id.txtIn2)).setText(txt);
        txt = mshDevice.getValue("in3", "بسته");
        ((TextView) findViewById(R.id.txtIn3)).setText(txt);
        txt = mshDevice.getValue("in4", "بسته");
        ((TextView) findViewById(R.id.txtIn4)).setText(txt);
    }


    public void onbtnInStatusClick(View view) {
        name = "in";
        value = "";
        Send("*CZpass");
    }

    public void Send(String text) {
        Send(text,"آیا پیامک ارسال شود؟");
    }

    public void Send(String text,String message) {
        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();
        // Only the first "pass" is replaced: "*CZpass" becomes "*CZ" followed by the active device
        // password.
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
                    // When the throttle refuses, CheckTime has already shown its own error dialog
                    // and nothing is sent.
                    if (!CheckTime()) return;
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
                    Toast.makeText(getApplicationContext(), "پیام ارسال شد",
                            Toast.LENGTH_LONG).show();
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
        // SMSdate holds the earliest time of the next allowed send. When it is absent, the
        // current-time fallback passes because of the extra second. Example: a send at t=0 stores
        // 25000. At t=23000, dt1=24000 is not after it, so the send is refused. At t=24500,
        // dt1=25500 passes, so the real gap is about 24 seconds.
        Date dt1 = new Date(System.currentTimeMillis() + 1000);
        Date dt2 = new Date(mshDevice.getValue("SMSdate", System.currentTimeMillis()));
        boolean ok = dt1.after(dt2);
        if (ok) {
            // LanguageActivity's CheckTime reads and writes the same key, so the throttle spans
            // both screens.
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


    private void TimerStart() {
        try {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread; posting through handler moves Set
                    // onto the main thread.
                    handler.post(new Runnable() {
                        public void run() {
                            Set();
                        }
                    });
                }
            };
            // The first refresh comes after ten seconds and then every ten seconds; the starting
            // values come from the Set call in init.
            timer.schedule(timerTask, 10000, 10000);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


}
