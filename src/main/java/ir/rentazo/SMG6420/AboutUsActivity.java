/*
 * Shows the about screen and fills its text view with the about string, formatted with the version
 * name from BuildConfig.
 */
package ir.rentazo.SMG6420;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

public class AboutUsActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.txtAbout)).setText(getString(R.string.about, BuildConfig.VERSION_NAME));
    }
}
