/*
 * Shows and edits three ten-entry lists of numbers that are stored on a remote device, and sends
 * SMS commands to that device. Three image buttons act as tabs. Each tab swaps the spinner's
 * items, shows one of three tables and sets the static selectedTab that onbtnSendClick turns into
 * a command code. Every outgoing message goes through Send, which asks for confirmation, and then
 * through CheckTime, which enforces a gap between messages using the shared "SMSdate" value.
 * setNumbers rebuilds all three tables from stored values. It runs at start, after each send and
 * every ten seconds from a Timer.
 */
package ir.rentazo.SMG6420;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;
import java.util.Timer;
import java.util.TimerTask;

public class PhonesActivity extends ActionBarActivity {

    /**
     * Created in TimerStart and cancelled in onDestroy, which calls cancel without a null check.
     */
    Timer timer;
    TimerTask timerTask;
    /**
     * Built during field initialisation on the thread that creates the activity, so runnables
     * posted to it run on that thread.
     */
    final Handler handler = new Handler();
    /**
     * Holds the view id of the last clicked tab button; onbtnSendClick switches on it to pick the
     * command code.
     */
    static int selectedTab;
    /**
     * Filled by Send and read later by the confirm-button listener, so the SMS uses whatever the
     * most recent Send call stored.
     */
    static String phoneNumber;
    static String smsMessage;
    static String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phones);

        init();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    private void init() {
        try {
            ImageView btn;
            btn = (ImageView) findViewById(R.id.btnSMS);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    setSpinner(R.array.smsNum);
                    setTables(R.id.tblSMS);
                    selectedTab = R.id.btnSMS;
                    ((ImageView) findViewById(R.id.btnSMS)).setImageResource(R.drawable.sms2);
                    ((ImageView) findViewById(R.id.btnGSM)).setImageResource(R.drawable.gsm1);
                    ((ImageView) findViewById(R.id.btnPhone)).setImageResource(R.drawable.phone1);
                }
            });
            btn = (ImageView) findViewById(R.id.btnGSM);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    setSpinner(R.array.gsmNum);
                    setTables(R.id.tblGSM);
                    selectedTab = R.id.btnGSM;
                    ((ImageView) findViewById(R.id.btnSMS)).setImageResource(R.drawable.sms1);
                    ((ImageView) findViewById(R.id.btnGSM)).setImageResource(R.drawable.gsm2);
                    ((ImageView) findViewById(R.id.btnPhone)).setImageResource(R.drawable.phone1);
                }
            });
            btn = (ImageView) findViewById(R.id.btnPhone);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    setSpinner(R.array.phoneNum);
                    setTables(R.id.tblPhone);
                    selectedTab = R.id.btnPhone;
                    ((ImageView) findViewById(R.id.btnSMS)).setImageResource(R.drawable.sms1);
                    ((ImageView) findViewById(R.id.btnGSM)).setImageResource(R.drawable.gsm1);
                    ((ImageView) findViewById(R.id.btnPhone)).setImageResource(R.drawable.phone2);
                }
            });
            // setNumbers fills all three tables first. performClick then runs the SMS tab's
            // listener, which loads its spinner items, shows its table and sets selectedTab.
            btn = (ImageView) findViewById(R.id.btnSMS);
            setNumbers();
            btn.performClick();
        } catch (Exception ex) {
            // Any exception during setup only shows its message as a toast.
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Outside the try, so the periodic refresh starts even if the view setup threw.
        TimerStart();
    }

    /**
     * Builds "*" + code + "pass" + spinner position + typed number. For example, on the GSM tab
     * with position 3 and number 555 it gives "*GApass3555", and Send then replaces "pass" with
     * the device password.
     */
    public void onbtnSendClick(View v) {
        String code = "";
        // If selectedTab matches no tab, code stays empty and the message begins "*pass".
        switch (selectedTab) {
            case R.id.btnSMS:
                code = "SA";
                break;
            case R.id.btnGSM:
                code = "GA";
                break;
            case R.id.btnPhone:
                code = "LA";
                break;
        }
        Spinner spinner = (Spinner) findViewById(R.id.spnNum);
        int mem = spinner.getSelectedItemPosition();
        EditText txt = (EditText) findViewById(R.id.txtNumber);
        String num = txt.getText().toString();
        String msg = "*" + code + "pass" + mem + num;

        Send(msg);

        // Send only shows the dialog and returns, so this redraws from stored values before the
        // user has answered.
        setNumbers();
    }

    /**
     * Sends a fixed status command. The date label keeps the wait text until the next setNumbers
     * call rewrites it, at the latest on the ten-second timer.
     */
    public void onbtnNumsStatusClick(View v) {
        Send("*CApass");
        ((TextView) findViewById(R.id.txtDate)).setText("لطفا منتظر بمانید...");
    }

    /**
     * Hides all three tables and then shows the one passed in, so exactly one of them is visible
     * afterwards.
     */
    public void setTables(int id) {
        findViewById(R.id.tblSMS).setVisibility(View.GONE);
        findViewById(R.id.tblGSM).setVisibility(View.GONE);
        findViewById(R.id.tblPhone).setVisibility(View.GONE);

        findViewById(id).setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the spinner's adapter with the given string-array resource, so the selectable items
     * follow the active tab.
     */
    public void setSpinner(int id) {
        Spinner spinner = (Spinner) findViewById(R.id.spnNum);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, id, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Rebuilds the three tables from stored values. Each table gets ten rows read from keys with
     * its prefix plus 0 to 9, and missing keys show as empty text. The label above the tables
     * shows the stored "PhoneDate" value.
     */
    public void setNumbers() {
        String date = mshDevice.getValue("PhoneDate", "");
        ((TextView) findViewById(R.id.txtDate)).setText("آخرین بروز رسانی : " + date);
        String[] ss = {"SA", "GA", "LA"};
        TableLayout.LayoutParams tableRowParams = new
                TableLayout.LayoutParams
                (TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);

        int leftMargin = 20;
        int topMargin = 20;
        int rightMargin = 20;
        int bottomMargin = 20;
        // setMargins takes pixels. The one params object is shared by all thirty rows.
        tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

        TableLayout tbl = (TableLayout) findViewById(R.id.tblSMS);
        // Clearing first keeps each refresh from stacking another ten rows under the old ones.
        tbl.removeAllViewsInLayout();
        for (int j = 0; j < 10; j++) {
            String num = mshDevice.getValue("SA" + j, "");
            TableRow row = new TableRow(getApplicationContext());
            TextView txt = new TextView(getApplicationContext());
            txt.setText(num);
            txt.setTextAppearance(getApplicationContext(), R.style.myText);
            row.addView(txt);
            txt = new TextView(getApplicationContext());
            txt.setText("شماره " + j + ": ");
            txt.setTextAppearance(getApplicationContext(), R.style.myText);
            row.addView(txt);

            row.setLayoutParams(tableRowParams);
            tbl.addView(row);
            // Each row holds the number first and the label second, and it is aligned to the
            // right.
            row.setGravity(Gravity.RIGHT);
        }
        TableLayout tbl1 = (TableLayout) findViewById(R.id.tblGSM);
        tbl1.removeAllViewsInLayout();
        for (int j = 0; j < 10; j++) {
            String num = mshDevice.getValue("GA" + j, "");
            TableRow row = new TableRow(getApplicationContext());
            TextView txt = new TextView(getApplicationContext());
            txt.setText(num);
            txt.setTextAppearance(getApplicationContext(), R.style.myText);
            row.addView(txt);
            txt = new TextView(getApplicationContext());
            // String concatenation puts "1" before j, for example j=3 gives "13", so GSM rows are
            // labelled 10 to 19.
            txt.setText("شماره 1" + j + ": ");
            txt.setTextAppearance(getApplicationContext(), R.style.myText);
            row.addView(txt);
            row.setLayoutParams(tableRowParams);
            tbl1.addView(row);
            row.setGravity(Gravity.RIGHT);
        }
        tbl1 = (TableLayout) findViewById(R.id.tblPhone);
        tbl1.removeAllViewsInLayout();
        for (int j = 0; j < 10; j++) {
            String num = mshDevice.getValue("LA" + j, "");
            TableRow row = new TableRow(getApplicationContext());
            TextView txt = new TextView(getApplicationContext());
            txt.setText(num);
            txt.setTextAppearance(getApplicationContext(), R.style.myText);
            row.addView(txt);
            txt = new TextView(getApplicationContext());
            // Likewise "2" + j labels these rows 20 to 29.
            txt.setText("شماره 2" + j + ": ");
            txt.setTextAppearance(getApplicationContext(), R.style.myText);
            row.addView(txt);
            row.setLayoutParams(tableRowParams);
            tbl1.addView(row);
            row.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * Uses the default confirmation prompt.
     */
    public void Send(String message) {
        Send(message, "آیا پیامک ارسال شود؟");
    }

    /**
     * Reads the active device's number and password into the static fields, builds the final text
     * and shows a yes/no dialog. Nothing is sent unless the positive button is pressed.
     */
    public void Send(final String message, String messageAlert) {

        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();
        // Only the first "pass" is replaced. For example, "*CApass" with password 1234 becomes
        // "*CA1234".
        smsMessage = message.replaceFirst("pass", password);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("تاییدیه");
        alertDialog.setMessage(messageAlert);

        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The time check runs when the user confirms, not when the dialog opens.
                    if (!CheckTime()) return;
                    SmsManager smsManager = SmsManager.getDefault();
                    // No sent or delivery intents are given, so the toast only means the call did
                    // not throw.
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
     * Allows a send only when now + 1000 ms is after the stored "SMSdate", then stores now +
     * 25000. For example, after a send at t=0 the stored value is 25000. At t=20000, 21000 is not
     * after 25000, so it is blocked; at t=24500, 25500 passes. With no stored value the default is
     * about now, so the first send passes. When blocked, it shows an error dialog and returns
     * false.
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

    /**
     * Schedules a repeating task that refreshes the tables.
     */
    private void TimerStart() {
        try{
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the view work is posted to the
                    // handler instead of being done here.
                    handler.post(new Runnable() {
                        public void run() {
                            setNumbers();
                        }
                    });
                }
            };
            // First run after 10 s and then every 10 s, until onDestroy cancels the timer.
            timer.schedule(timerTask, 10000, 10000);
        }
        catch (Exception ex){
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

}
