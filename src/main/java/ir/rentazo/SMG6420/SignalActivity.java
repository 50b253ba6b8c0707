/*
 * Shows the last stored signal reading and its time, and asks the device for a new reading by SMS.
 * Set rounds the stored float to a whole number out of 31, for example 17.6 shows as 18.
 */
package ir.rentazo.SMG6420;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class SignalActivity extends SmsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signal);
        Set();
    }

    public void Set() {
        String txt = "آخرین بروزرسانی: " + mshDevice.getValue("SignalDate", "");
        txt += "\n" + "آنتن دهی: " + Math.round(mshDevice.getValue("Signal", 0f)) + " از 31";
        ((TextView) findViewById(R.id.txtSignal)).setText(txt);
    }

    public void onbtnSignalClick(View v) {
        // Send only opens the confirmation dialog and returns, so the waiting text appears even if
        // the user then declines.
        Send("*SQpass");
        ((TextView) findViewById(R.id.txtSignal)).setText("لطفا منتظر بمانید ...");
    }
}
