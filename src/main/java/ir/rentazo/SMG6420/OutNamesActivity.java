/*
 * Lets the user rename three outputs. On creation it fills three text fields from values read
 * through mshDevice under the keys out1name to out3name, and the OK handler writes the fields back
 * under the same keys before closing. The keys must match in both methods, or saved names would
 * not reappear in their fields.
 */
package ir.rentazo.SMG6420;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;

public class OutNamesActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_names);
        init();
    }

    private void init() {
        String s;
        // The second argument is a default label passed to mshDevice, numbered to match its field.
        s = mshDevice.getValue("out1name", "خروجی 1");
        ((EditText) findViewById(R.id.txtOut1)).setText(s);
        s = mshDevice.getValue("out2name", "خروجی 2");
        ((EditText) findViewById(R.id.txtOut2)).setText(s);
        s = mshDevice.getValue("out3name", "خروجی 3");
        ((EditText) findViewById(R.id.txtOut3)).setText(s);
    }

    public void onbtnOKClick(View view) {
        String s;
        s = ((EditText) findViewById(R.id.txtOut1)).getText().toString();
        mshDevice.putValue("out1name", s);
        s = ((EditText) findViewById(R.id.txtOut2)).getText().toString();
        mshDevice.putValue("out2name", s);
        s = ((EditText) findViewById(R.id.txtOut3)).getText().toString();
        mshDevice.putValue("out3name", s);
        // Only this button saves. Leaving by Back finishes without any putValue call, so edits are
        // dropped.
        finish();
    }
}
