/*
 * Manages the saved device list through mshDevice and picks which device later SMS commands go to.
 * The spinner shows mshDevice.getDeviceList(). Each add or delete changes the list and then calls
 * refresh, which rebuilds the adapter and re-selects the active device. Spinner positions start at
 * 0 and device indexes at 1, so every crossing between them shifts by one.
 */
package ir.rentazo.SMG6420;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

public class SettingsActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Spinner sp = (Spinner) findViewById(R.id.spnDevice);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Converts the 0-based spinner position to the 1-based device index: picking the
                // first entry stores 1.
                mshDevice.setActiveDeviceIndex(position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        refresh();
    }

    private void refresh() {
        Spinner sp = (Spinner) findViewById(R.id.spnDevice);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, mshDevice.getDeviceList());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapter);
        // Reverses the shift in the other direction: an active index of 3 selects spinner position
        // 2.
        sp.setSelection(mshDevice.getActiveDeviceIndex() - 1);
    }

    public void onbtnAddClick(View v) {
        String name = ((EditText) findViewById(R.id.txtName)).getText().toString();
        String number = ((EditText) findViewById(R.id.txtNumber)).getText().toString();
        String password = ((EditText) findViewById(R.id.txtPassword)).getText().toString();
        // The three fields go to addDevice exactly as typed; empty fields are passed as empty
        // strings.
        mshDevice.addDevice(name, number, password);
        refresh();
    }

    public void onbtnDeleteClick(View v) {
        // After the delete, refresh selects whatever index mshDevice now reports as active.
        mshDevice.DeleteActiveDevice();
        refresh();
    }
}
