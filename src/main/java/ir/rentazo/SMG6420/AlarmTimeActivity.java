/*
 * Lets the user pick an alarm time option from a spinner and sends the matching command to the
 * active device by SMS. onCreate fills the spinner from the AlarmTime array resource. The OK
 * button maps the selected position to a command string and passes it to Send, which asks the user
 * to confirm. Only after the user confirms does CheckTime enforce the gap between messages;
 * SmsManager then sends the text to the number read from mshDevice.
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

public class AlarmTimeActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_time);
        init();
    }
    /**
     * init must run after setContentView, because it looks up spnNum in the inflated layout.
     */
    void init()
    {
        Spinner sp = (Spinner) findViewById(R.id.spnNum);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.AlarmTime, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapter);
    }

    public void onbtnOKClick(View v)
    {
        Spinner sp = (Spinner) findViewById(R.id.spnNum);
        int num = sp.getSelectedItemPosition();
        // Positions 0 to 8 become the digits 1 to 9 followed by 0, so position 2 gives
        // "*TSpass30". Positions 9 to 14 map to the letters A to F, and any higher position sends
        // nothing.
        if(num<9)
            Send("*TSpass" + (num + 1) + "0");
        else if (num==9)
            Send("*TSpassA");
        else if (num==10)
            Send("*TSpassB");
        else if (num==11)
            Send("*TSpassC");
        else if (num==12)
            Send("*TSpassD");
        else if (num==13)
            Send("*TSpassE");
        else if (num==14)
            Send("*TSpassF");
    }

    //region Send(string)
    static String phoneNumber, smsMessage, password;
    public void Send(String message)
    {
        Send(message, "آیا پیامک ارسال شود؟");
    }
    /**
     * Stores the number and the finished message in the static fields, then shows a confirm
     * dialog. The yes listener reads those fields when it is clicked, so the latest Send call
     * decides what is sent.
     */
    public void Send(String message,String msg)
    {
        phoneNumber = mshDevice.getActiveDeviceNumber();
        // the "pass" placeholder in the command is replaced by the device password
        smsMessage = message.replaceFirst("pass", password=mshDevice.getActiveDevicePassword());

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("تاییدیه");
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("بله",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Returning here skips sending; CheckTime has already shown its own
                            // warning dialog.
                            if (CheckTime() == false) return;
                            SmsManager smsManager = SmsManager.getDefault();
                            smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
                            Toast.makeText(getApplicationContext(),
                                    "پیام ارسال شد",
                                    Toast.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            // Any exception from the time check or from sendTextMessage lands here
                            // and only shows a failure toast.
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
        alertDialog.show();
    }
    //endregion
    //region AskSMSTime
    boolean CheckTime()
    {
        // c is one second ahead of now, so the check passes once now is within a second of the
        // stored deadline. With no stored SMSdate the default is now, so the first send passes.
        // Example: a send at t=0 stores 25000 ms; at t=10000, c=11000 is not after 25000 and the
        // send is refused; at t=24500, c=25500 passes.
        Date c = new Date(System.currentTimeMillis()+1000);
        Date d= new Date(mshDevice.getValue("SMSdate", System.currentTimeMillis()));
        boolean b=c.after(d);

        // A passing check moves the deadline 25 seconds past now, and this happens before the SMS
        // is actually sent.
        if(b)
            mshDevice.putValue("SMSdate",System.currentTimeMillis() + (1000 * 25));
        else
        {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("خطا");
            alertDialog.setMessage("فاصله زمانی بین دو پیام باید حداقل 25 ثانیه باشد");
            alertDialog.setPositiveButton("بله",  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.show();
        }
        return b;
    }
    //endregion
}
