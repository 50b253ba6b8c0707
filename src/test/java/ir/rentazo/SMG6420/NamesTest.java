/*
 * Checks the remote and output name screens. Each shows a default label, takes a typed name, and
 * closes on save. Reopening builds a fresh screen, which must read the saved name back from
 * storage.
 */
package ir.rentazo.SMG6420;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NamesTest extends AppTestCase {

    @Test
    public void remoteNamesAreEditedAndSaved() throws Exception {
        addDevice();
        RemoteNamesActivity screen = open("نام ریموت ها");
        assertEquals("ریموت 10", text(screen.findViewById(R.id.txtRemote10)));
        type(screen.findViewById(R.id.txtRemote3), "Ali");
        click(screen.findViewById(android.R.id.content), "ذخیره");
        // Saving finishes the screen. The next open builds a new instance, so the name it shows
        // comes from storage, not from the old view.
        assertTrue(screen.isFinishing());
        screen = open("نام ریموت ها");
        assertEquals("Ali", text(screen.findViewById(R.id.txtRemote3)));
    }

    @Test
    public void outputNamesAreEditedAndSaved() throws Exception {
        addDevice();
        OutNamesActivity screen = open("نام خروجی ها");
        assertEquals("خروجی 1", text(screen.findViewById(R.id.txtOut1)));
        type(screen.findViewById(R.id.txtOut2), "Lamp");
        click(screen.findViewById(android.R.id.content), "ذخیره");
        assertTrue(screen.isFinishing());
        screen = open("نام خروجی ها");
        assertEquals("Lamp", text(screen.findViewById(R.id.txtOut2)));
    }
}
