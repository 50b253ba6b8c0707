/*
 * Lets the user rename ten remotes. On open, each of the ten text fields is filled from a stored
 * name under "remote1name" to "remote10name", with a numbered default when the key is missing.
 * Pressing OK writes all ten fields back under the same keys and closes the screen. Leaving any
 * other way stores nothing.
 */
package ir.rentazo.SMG6420;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

public class RemoteNamesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_names);
        init();
    }

    /**
     * Reads every key with a numbered default, so fields are never blank on first launch. A name
     * saved earlier as empty stays empty.
     */
    private void init() {
        String remote1name = mshDevice.getValue("remote1name", "ریموت 1");
        String remote2name = mshDevice.getValue("remote2name", "ریموت 2");
        String remote3name = mshDevice.getValue("remote3name", "ریموت 3");
        String remote4name = mshDevice.getValue("remote4name", "ریموت 4");
        String remote5name = mshDevice.getValue("remote5name", "ریموت 5");
        String remote6name = mshDevice.getValue("remote6name", "ریموت 6");
        String remote7name = mshDevice.getValue("remote7name", "ریموت 7");
        String remote8name = mshDevice.getValue("remote8name", "ریموت 8");
        String remote9name = mshDevice.getValue("remote9name", "ریموت 9");
        String remote10name = mshDevice.getValue("remote10name", "ریموت 10");

        ((EditText) findViewById(R.id.txtRemote1)).setText(remote1name);
        ((EditText) findViewById(R.id.txtRemote2)).setText(remote2name);
        ((EditText) findViewById(R.id.txtRemote3)).setText(remote3name);
        ((EditText) findViewById(R.id.txtRemote4)).setText(remote4name);
        ((EditText) findViewById(R.id.txtRemote5)).setText(remote5name);
        ((EditText) findViewById(R.id.txtRemote6)).setText(remote6name);
        ((EditText) findViewById(R.id.txtRemote7)).setText(remote7name);
        ((EditText) findViewById(R.id.txtRemote8)).setText(remote8name);
        ((EditText) findViewById(R.id.txtRemote9)).setText(remote9name);
        ((EditText) findViewById(R.id.txtRemote10)).setText(remote10name);
    }

    /**
     * Saves all ten fields as typed, including empty ones and unchanged ones. It writes under the
     * same keys that init reads, so the next opening shows these values.
     */
    public void onbtnOKClick(View v) {
        String remote1name = ((EditText) findViewById(R.id.txtRemote1)).getText().toString();
        String remote2name = ((EditText) findViewById(R.id.txtRemote2)).getText().toString();
        String remote3name = ((EditText) findViewById(R.id.txtRemote3)).getText().toString();
        String remote4name = ((EditText) findViewById(R.id.txtRemote4)).getText().toString();
        String remote5name = ((EditText) findViewById(R.id.txtRemote5)).getText().toString();
        String remote6name = ((EditText) findViewById(R.id.txtRemote6)).getText().toString();
        String remote7name = ((EditText) findViewById(R.id.txtRemote7)).getText().toString();
        String remote8name = ((EditText) findViewById(R.id.txtRemote8)).getText().toString();
        String remote9name = ((EditText) findViewById(R.id.txtRemote9)).getText().toString();
        String remote10name = ((EditText) findViewById(R.id.txtRemote10)).getText().toString();

        mshDevice.putValue("remote1name", remote1name);
        mshDevice.putValue("remote2name", remote2name);
        mshDevice.putValue("remote3name", remote3name);
        mshDevice.putValue("remote4name", remote4name);
        mshDevice.putValue("remote5name", remote5name);
        mshDevice.putValue("remote6name", remote6name);
        mshDevice.putValue("remote7name", remote7name);
        mshDevice.putValue("remote8name", remote8name);
        mshDevice.putValue("remote9name", remote9name);
        mshDevice.putValue("remote10name", remote10name);
        // Closes the screen only after all ten values have been written.
        finish();
    }
}
