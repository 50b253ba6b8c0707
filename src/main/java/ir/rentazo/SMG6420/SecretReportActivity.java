/*
 * Screen that turns the device's secret report on or off by SMS. Each button records the chosen
 * state in value and sends a command. onSent saves that state under "secret", and refresh shows
 * the saved state.
 */
package ir.rentazo.SMG6420;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class SecretReportActivity extends SmsActivity {

    /**
     * Holds the pending state, 1 or 0. It is saved only when onSent runs, so a cancelled or failed
     * send leaves the stored state unchanged.
     */
    int value = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_report);
        refresh();
    }

    private void refresh() {
        if (mshDevice.getValue("secret", 0) == 1)
            ((TextView) findViewById(R.id.txtSecret)).setText("گزارش مخفی: فعال");
        else
            ((TextView) findViewById(R.id.txtSecret)).setText("گزارش مخفی: غیر فعال");
    }

    public void onbtnOKClick(View view) {
        value = 1;
        Send("*SRpassON");
    }

    public void onbtnNOKClick(View view) {
        value = 0;
        Send("*SRpassOFF");
    }

    @Override
    void onSent() {
        mshDevice.putValue("secret", value);
        refresh();
    }
}
