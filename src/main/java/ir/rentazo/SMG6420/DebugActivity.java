/*
 * Fills the output box with mshDevice.getAll() when the screen opens; each button click refreshes
 * that text or shows SmsReceiver.getPersianText for the typed input.
 */
package ir.rentazo.SMG6420;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

public class DebugActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        ((EditText) findViewById(R.id.edtOutput)).setText(mshDevice.getAll());
    }

    public void btnclick(View v)
    {
        String s = ((EditText) findViewById(R.id.edtInput)).getText().toString();
        // Only the exact, case-sensitive "all" re-reads getAll; any other text, even empty, goes
        // to getPersianText with a null third argument.
        if(s.equals("all"))
            ((EditText) findViewById(R.id.edtOutput)).setText(mshDevice.getAll());
        else
            ((EditText) findViewById(R.id.edtOutput)).setText(SmsReceiver.getPersianText(s, getApplicationContext(), null));
    }
}
