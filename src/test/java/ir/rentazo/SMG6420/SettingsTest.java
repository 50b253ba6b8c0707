/*
 * Checks the device list on the settings screen: adding, choosing and deleting devices. The active
 * device decides which number and password a command carries. The last test checks deletion
 * directly through mshDevice.
 */
package ir.rentazo.SMG6420;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.junit.Test;

public class SettingsTest extends AppTestCase {

    /**
     * Fills the three fields and presses the add button, as a user adding a device would.
     */
    private static void add(SettingsActivity screen, String name, String number, String password) {
        type(screen.findViewById(R.id.txtName), name);
        type(screen.findViewById(R.id.txtNumber), number);
        type(screen.findViewById(R.id.txtPassword), password);
        click(screen.findViewById(android.R.id.content), "افزودن دستگاه");
    }

    /**
     * Reads the spinner's labels in order, so the whole list can be compared at once.
     */
    private static String[] devices(Spinner spinner) {
        String[] names = new String[spinner.getCount()];
        for (int i = 0; i < names.length; i++) names[i] = (String) spinner.getItemAtPosition(i);
        return names;
    }

    @Test
    public void addsChoosesAndDeletesDevices() throws Exception {
        SettingsActivity screen = open("تنظیمات");
        Spinner spinner = (Spinner) screen.findViewById(R.id.spnDevice);
        // With no device stored, the spinner holds a single placeholder item.
        assertArrayEquals(new String[]{"دستگاهی ثبت نشده است"}, devices(spinner));

        add(screen, "home", "09121111111", "1111");
        add(screen, "shop", "09122222222", "2222");
        assertArrayEquals(new String[]{"home", "shop"}, devices(spinner));
        // The device added last becomes the selected one.
        assertEquals("shop", spinner.getSelectedItem());

        // Choosing "home" makes it active, so the speaker command goes to home's number with its
        // password 1111.
        choose(spinner, 0);
        Speaker speaker = open("بلندگو");
        speaker.findViewById(R.id.imgSpeaker).performClick();
        confirm();
        assertEquals("09121111111 *SC1111ON", lastSms());

        screen = open("تنظیمات");
        spinner = (Spinner) screen.findViewById(R.id.spnDevice);
        // The choice survives reopening the screen.
        assertEquals("home", spinner.getSelectedItem());
        choose(spinner, 1);
        // Deleting the active device, "shop" at spinner position 1, leaves "home" both listed and
        // active.
        click(screen.findViewById(android.R.id.content), "حذف دستگاه فعال");
        assertArrayEquals(new String[]{"home"}, devices(spinner));
        assertEquals("09121111111", mshDevice.getActiveDeviceNumber());
    }

    @Test
    public void deletingTheFirstDeviceMakesTheNextOneActive() {
        mshDevice.addDevice("home", "09121111111", "1111");
        mshDevice.addDevice("shop", "09122222222", "2222");
        // Deleting index 1 leaves "shop" active at index 1, so mshDevice counts devices from 1
        // here, unlike spinner positions, which count from 0.
        mshDevice.setActiveDeviceIndex(1);
        mshDevice.DeleteActiveDevice();
        assertEquals("09122222222", mshDevice.getActiveDeviceNumber());
        assertEquals(1, mshDevice.getActiveDeviceIndex());
    }
}
