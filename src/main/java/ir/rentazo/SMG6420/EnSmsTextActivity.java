/*
 * Edits the text labels the device uses for its alarm and six zones, and sends a new label to the
 * device by SMS. The spinner, filled from the EnSmsTXT array, selects an entry. On each selection,
 * Set(int) shows the stored label for that entry, sets the length limit for the text box and
 * updates the remaining-characters counter. The maxLength field is shared by Set and the text
 * watcher, so both compute the counter the same way. The send button builds a command from the
 * selected entry and the typed text, then goes through the same confirmation and 25-second
 * throttle as the other screens.
 */
package ir.rentazo.SMG6420;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;

public class EnSmsTextActivity extends ActionBarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_en_sms_text);
        init();
    }
    /**
     * Character limit for the current entry: 40 for the alarm label and 10 for a zone, reset on
     * every Set(int) call.
     */
    int maxLength;

    private void init()
    {
        try
        {
            Spinner sp = (Spinner) findViewById(R.id.spnEnsmsText);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    R.array.EnSmsTXT, android.R.layout.simple_spinner_item);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp.setAdapter(adapter);
            // Selecting an item re-runs Set with its position, so the limit and the current label
            // follow the spinner.
            sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    Spinner sp = (Spinner) findViewById(R.id.spnEnsmsText);
                    int sel = sp.getSelectedItemPosition();
                    Set(sel);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
        }
        catch (Exception ex)
        {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }

        // The text watcher is attached outside the try block, so it is set up even if filling the
        // spinner fails.
        EditText txt = (EditText) findViewById(R.id.txtText);
        txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows remaining over maximum, so 3 typed characters with a limit of
                // 10 give "7/10".
                EditText txt = (EditText) findViewById(R.id.txtText);
                String text = txt.getText().toString();

                ((TextView)findViewById(R.id.txtCount)).setText((maxLength - text.length()) + "/" + maxLength);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    void Set(int i)
    {
        String name="", value="";
        // Zones default to 10 characters, and only position 0 raises the limit to 40. An unmatched
        // position leaves name empty and keeps the limit at 10.
        maxLength=10;
        switch (i)
        {
            case 0: //Alarm
                name="MA";
                value="آژیر دزدگیر";
                maxLength=40;
                break;
            case 1: name="Z1"; value="زون1";
                break;
            case 2: name="Z2"; value="زون2";
                break;
            case 3: name="Z3"; value="زون3";
                break;
            case 4: name="Z4"; value="زون4";
                break;
            case 5: name="Z5"; value="زون5";
                break;
            case 6: name="Z6"; value="زون6";
                break;
        }

        //get
        value = mshDevice.getValue(name, value);

        // LengthFilter only limits further edits, so text already in the box is trimmed by hand
        // below.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        ((EditText) findViewById(R.id.txtText)).setFilters(filterArray);

        ((TextView)findViewById(R.id.txtCurrent)).setText(value);
        EditText txt = (EditText) findViewById(R.id.txtText);
        String text = txt.getText().toString();
        // Switching from the alarm entry with 25 typed characters to a zone keeps only the first
        // 10, and the counter then reads "0/10".
        if(text.length()>maxLength)
        {
            text= text.substring(0,maxLength);
        }
        // setText fires the text watcher, which recomputes the same counter.
        txt.setText(text);

        ((TextView)findViewById(R.id.txtCount)).setText((maxLength - text.length()) + "/" + maxLength);
    }

    public void onbtnSendClick(View v)
    {
        // Positions 0 to 6 pick the alarm or zone prefix; for any other position cmd stays empty.
        String cmd="";
        Spinner sp = (Spinner) findViewById(R.id.spnEnsmsText);
        int i = sp.getSelectedItemPosition();
        switch (i)
        {
            case 0: cmd="*MA";
                break;
            case 1: cmd="*Z1";
                break;
            case 2: cmd="*Z2";
                break;
            case 3: cmd="*Z3";
                break;
            case 4: cmd="*Z4";
                break;
            case 5: cmd="*Z5";
                break;
            case 6: cmd="*Z6";
                break;
        }

        // The key without its leading '*', and the typed text, are kept in the static name and
        // value fields.
        name = cmd.substring(1);
        value = ((EditText) findViewById(R.id.txtText)).getText().toString();
        // For zone 3 with the text "Door" this gives "*Z3passDoor". Send replaces the first
        // "pass", which is always the one in the prefix, so a "pass" inside the typed text is left
        // as it is.
        cmd+="pass" + value;

        Send(cmd,"آیا پیامک ها ارسال شود؟");
    }

    //region Save
    static String name, value;
    /**
     * Stores the label under its key through mshDevice, the same key Set(int) reads back with its
     * default label.
     */
    void Save(String name, String value)
    {
        mshDevice.putValue(name, value);
    }
    //endregion
    //region Set
    void Set(String name)
    {
        // With nothing stored under the key, txtCurrent is set to an empty string.
        String value = mshDevice.getValue(name, "");
        ((TextView)findViewById(R.id.txtCurrent)).setText(value);
    }
    //endregion

    //region Send(string)
    static String phoneNumber, password, smsMessage;
    public void Send(String message)
    {
        Send(message, "آیا پیامک ارسال شود؟");
    }
    /**
     * The static phoneNumber and smsMessage are read by the yes listener at click time, not when
     * the dialog is built.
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
        // Example: after a send at t=0, SMSdate holds 25000 ms. At t=20000, c=21000 is not after
        // it, so a warning dialog is shown and false is returned. At t=24500 the check passes.
        Date c = new Date(System.currentTimeMillis()+1000);
        Date d= new Date(mshDevice.getValue("SMSdate", System.currentTimeMillis()));
        boolean b=c.after(d);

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
