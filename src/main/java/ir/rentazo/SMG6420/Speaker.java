/*
 * Shows and toggles a speaker setting on the active device by texting it a command over SMS. Each
 * button sets value and calls Send. Send fills in the device number and password from mshDevice
 * and asks for confirmation. Only a confirmed send that passes CheckTime's 25-second spacing sends
 * the SMS, stores value under the per-device "speaker" key and redraws the two images through
 * refresh.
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

public class Speaker extends ActionBarActivity {
    /**
     * The state chosen by the last button press. The dialog's positive handler reads it later, so
     * it must be set before Send is called.
     */
    int value=0;
    /**
     * These static fields carry the prepared number and text into the dialog callback, and each
     * Send call overwrites them.
     */
    static String phoneNumber;
    static String smsMessage;
    static String password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker);
        refresh();
    }

    private void refresh() {
        // A stored 0 lights the first image pair, and so does a device that never stored the key.
        // Any other value lights the second pair.
        if(mshDevice.getValue("speaker",0)==0) {
            ((ImageView) findViewById(R.id.imgSpeaker)).setImageResource(R.drawable.speaker1);
            ((ImageView) findViewById(R.id.imgNSpeaker)).setImageResource(R.drawable.nspeaker2);
        }else{
            ((ImageView) findViewById(R.id.imgSpeaker)).setImageResource(R.drawable.speaker2);
            ((ImageView) findViewById(R.id.imgNSpeaker)).setImageResource(R.drawable.nspeaker1);
        }
    }

    public void onbtnNOKClick(View view) {
        value=0;
        Send("*SCpassOFF");

    }

    public void onbtnOKClick(View view) {
        value=1;
        Send("*SCpassON");

    }
    public void Send(String Message){
        Send(Message,"آیا پیامک ارسال شود؟");
    }

    public void Send(String Message,String AlertMessage){
        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();
        // The first "pass" in the command template is replaced by the stored password, e.g.
        // "*SCpassON" with password 1234 becomes "*SC1234ON".
        smsMessage = Message.replaceFirst("pass", password);
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("تاییدیه");
        alertDialog.setMessage(AlertMessage);
        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Returns without sending or saving when the spacing check fails, and
                    // CheckTime shows its own error dialog in that case.
                    if(!CheckTime())return;
                    SmsManager smsManager = SmsManager.getDefault();

                    smsManager.sendTextMessage(phoneNumber, null, smsMessage,
                            null, null);
                    Toast.makeText(getApplicationContext(), "پیام ارسال شد",
                            Toast.LENGTH_LONG).show();
                    // The new state is saved and redrawn only after sendTextMessage returns
                    // without throwing, so a failed send leaves the images as they were.
                    mshDevice.putValue("speaker",value);
                    refresh();

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),
                            "پیامک قابل ارسال نیست", Toast.LENGTH_LONG).show();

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
    /**
     * Compares now plus one second with the per-device "SMSdate" deadline, which defaults to now,
     * so the first call passes. A pass stores now+25000. Ten seconds later, c1 is t+11000 and c2
     * is t+25000, so the check fails. At exactly 24 s, c1 equals c2 and after is false, so the
     * check still fails.
     */
    boolean CheckTime(){
        Date c1=new Date(System.currentTimeMillis()+1000);
        Date c2=new Date(mshDevice.getValue("SMSdate",System.currentTimeMillis()));
        boolean res=c1.after(c2);
        if(res)mshDevice.putValue("SMSdate",System.currentTimeMillis()+25000);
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
        return  res;
    }
}
