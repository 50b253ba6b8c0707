/*
 * Serves as the app's navigation hub. Each public handler taking a View builds an explicit Intent
 * for one screen and starts it, leaving this menu on the back stack so Back returns here. The
 * handlers share no state and can be called in any order. The exit handler is the only one that
 * sends the user to the home screen and closes the menu.
 */
package ir.rentazo.SMG6420;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

public class MenuActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is inflated here. The handlers below have the public void (View) shape
        // that the android:onClick layout attribute requires, so renaming or changing the
        // signature of one means its layout reference must change too, or the click fails at
        // runtime.
        setContentView(R.layout.activity_menu);


    }


    public void onbtnAlarmClick(View view) {
        Intent intent = new Intent(this,AlarmTimeActivity.class);
        startActivity(intent);
    }

    public void onbtnSpeakerClick(View view) {
        Intent intent = new Intent(this,Speaker.class);
        startActivity(intent);
    }

    public void onbtnInStatusClick(View view) {
        Intent intent = new Intent(this,InStatusActivity.class);
        startActivity(intent);
    }

    public void onbtnRemoteNameClick(View view) {
        Intent intent = new Intent(this,RemoteNamesActivity.class);
        startActivity(intent);
    }

    public void onbtnSettingClick(View view) {
        Intent intent = new Intent(this,SettingsActivity.class);
        startActivity(intent);
    }

    public void onbtnNumbersClick(View view) {
        Intent intent = new Intent(this,PhonesActivity.class);
        startActivity(intent);
    }

    public void onbtnTextClick(View view) {
        Intent intent = new Intent(this,EnSmsTextActivity.class);
        startActivity(intent);
    }

    public void onbtnOutStatusClick(View view) {
        Intent intent = new Intent(this,OutNamesActivity.class);
        startActivity(intent);
    }

    public void onbtnLanguageClick(View view) {
        Intent intent = new Intent(this,LanguageActivity.class);
        startActivity(intent);
    }

    public void onbtnSecretClick(View view) {
        Intent intent = new Intent(this,SecretReportActivity.class);
        startActivity(intent);
    }

    public void onbtnAboutUsClick(View view) {
        Intent intent = new Intent(this,AboutUsActivity.class);
        startActivity(intent);
    }

    public void onbtnExitClick(View view) {
        // An implicit home Intent hands control to the launcher instead of popping activities.
        // finish() then ends only this menu, so any other activities of the app still on the stack
        // are not closed by this handler.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        finish();
    }

    public void onbtnHelpClick(View view) {
        Intent intent = new Intent(this,HelpActivity.class);
        startActivity(intent);
    }

    public void onbtnChargeClick(View view) {
        Intent intent = new Intent(this,ChargeActivity.class);
        startActivity(intent);
    }

    public void onbtnSignalClick(View view) {
        Intent intent = new Intent(this,SignalActivity.class);
        startActivity(intent);
    }

    public void onbtnRRemoveClick(View view) {
        Intent intent = new Intent(this,Rremote.class);
        startActivity(intent);
    }

}
