/*
 * Shows the last stored charge text for the active device and sends operator-specific charge and
 * report commands to it by SMS. On create it fills txtCharge from the ChargeTXT and ChargeDate
 * values held by mshDevice. Two image buttons switch between an Irancell panel and an MCI panel
 * and record the choice under the "Charge" key. Every command button builds a string with a "pass"
 * placeholder and sends it through Send, a confirmation dialog and CheckTime, which throttles
 * messages through the same SMSdate value the other screens use.
 */
package ir.rentazo.SMG6420;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;

public class ChargeActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        Set();
    }


    /**
     * Both values default to an empty string, so with nothing stored the text shows only the label
     * line followed by an empty line. Any exception is reported in a toast with its message.
     */
    public void Set()
    {
        try
        {
            String txt;
            String value = mshDevice.getValue("ChargeTXT", "");
            txt="آخرین بروزرسانی: " + mshDevice.getValue("ChargeDate","");
            txt+="\n" + value;
            ((TextView) findViewById(R.id.txtCharge)).setText(txt);
        }
        catch (Exception ex)
        {
            String msg = ex.getMessage();
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows llIrancell, hides llMci, swaps both button images to mark the selection, then stores
     * 1. onimgbtnMciClick mirrors this and stores 2.
     */
    public void onimgbtnIrancellClick(View v)
    {
        findViewById(R.id.llIrancell).setVisibility(View.VISIBLE);
        findViewById(R.id.llMci).setVisibility(View.GONE);

        ((ImageView) findViewById(R.id.imgbtnIrancell)).setImageResource(R.drawable.mtn2);
        ((ImageView) findViewById(R.id.imgbtnMci)).setImageResource(R.drawable.mci1);

        Save(1);
    }
    public void onimgbtnMciClick(View v)
    {
        findViewById(R.id.llIrancell).setVisibility(View.GONE);
        findViewById(R.id.llMci).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.imgbtnIrancell)).setImageResource(R.drawable.mtn1);
        ((ImageView) findViewById(R.id.imgbtnMci)).setImageResource(R.drawable.mci2);

        Save(2);
    }

    /**
     * The waiting text is set right after Send returns, so it appears even if the user later
     * declines the dialog or the time check blocks the send.
     */
    public void onbtnIrancellClick(View v)
    {
        Send("*CHpass07*141*1#");
        ((TextView) findViewById(R.id.txtCharge)).setText("لطفا منتظر بمانید ...");
    }
    public void onbtnMciClick(View v)
    {
        Send("*CHpass08*140*11#");
        ((TextView) findViewById(R.id.txtCharge)).setText("لطفا منتظر بمانید ...");
    }

    public void onbtnChargeIrancellClick(View v)
    {
        String code = ((EditText) findViewById(R.id.txtIrancell)).getText().toString();
        // The entered code is inserted verbatim between the prefix and the closing '#'. It is not
        // checked here, so an empty field still sends "*CHpass22*141*#".
        Send("*CHpass22*141*" + code + "#");
    }
    public void onbtnChargeMciClick(View v)
    {
        String code = ((EditText) findViewById(R.id.txtMci)).getText().toString();
        // A code of exactly 13 characters selects the "20" variant. Any other length, including
        // empty, uses "22", so a 16-character code gives "*CHpass22*140*#" followed by the code
        // and "#".
        if(code.length()==13)
            Send("*CHpass20*140*#" + code + "#");
        else
            Send("*CHpass22*140*#" + code + "#");
    }

    public void onbtnReportIrancell(View v)
    {
        Send("*CSpass07*140*11#");
    }
    public void onbtnReportMCI(View v)
    {
        Send("*CSpass08*140*11#");
    }

    //region Save
    void Save(int x)
    {
        // The operator choice is stored as 1 for Irancell or 2 for MCI.
        mshDevice.putValue("Charge", x);
    }
    //endregion
    //region Send(string)

    static String phoneNumber, password, smsMessage;
    public void Send(String message)
    {
        Send(message, "آیا پیامک ارسال شود؟");
    }
    /**
     * Fills the static phoneNumber and smsMessage first. The yes listener reads them at click
     * time, so the latest Send call decides what is sent.
     */
    public void Send(String message,String msg)
    {
        phoneNumber = mshDevice.getActiveDeviceNumber();
        // the "pass" placeholder in the command is replaced by the device password
        smsMessage = message.replaceFirst("pass",password=mshDevice.getActiveDevicePassword());

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("تاییدیه");
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("بله",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (CheckTime() == false) return;
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
                    Toast.makeText(getApplicationContext(), "پیام ارسال شد",Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "پیامک قابل ارسال نیست",Toast.LENGTH_LONG).show();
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
        // c is now plus one second, compared with the stored SMSdate. SMSdate defaults to now, so
        // the first send passes.
        Date c = new Date(System.currentTimeMillis()+1000);
        Date d= new Date(mshDevice.getValue("SMSdate", System.currentTimeMillis()));
        boolean b=c.after(d);

        if(b)
        {
            // SMSdate blocks further sends for about 24 seconds. ChargeSMSdate is set 60 seconds
            // ahead, although this class reads only SMSdate.
            mshDevice.putValue("SMSdate",System.currentTimeMillis() + (1000 * 25));
            mshDevice.putValue("ChargeSMSdate",System.currentTimeMillis() + (1000 * 60));
        }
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
