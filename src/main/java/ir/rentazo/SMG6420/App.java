/*
 * Hands the application context to mshDevice when the process starts, before any activity is
 * created.
 */
package ir.rentazo.SMG6420;

import android.app.Application;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        mshDevice.setAppContext(this);
    }
}
