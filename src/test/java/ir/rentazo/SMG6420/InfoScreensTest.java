/*
 * Checks the screens that only show information. The about text must carry the version, the help
 * text must have one line per menu entry, and the debug screen lists stored settings and parses a
 * reply typed into it.
 */
package ir.rentazo.SMG6420;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InfoScreensTest extends AppTestCase {

    @Test
    public void aboutShowsTheAppAndItsVersion() throws Exception {
        AboutUsActivity screen = open("درباره ما");
        assertEquals("کنترل پیامکی دزدگیر SMG6420\nنسخه 3.5.8", text(screen.findViewById(R.id.txtAbout)));
    }

    @Test
    public void helpShowsALinePerMenuEntry() throws Exception {
        HelpActivity screen = open("راهنما");
        String help = screen.getString(R.string.help);
        // 16 lines match the fifteen screen buttons plus the exit button that MenuTest presses.
        assertEquals(16, help.split("\n").length);
        // The whole help text sits in one view, so find matches it only as a single string.
        assertNotNull(find(screen.findViewById(android.R.id.content), help));
    }

    @Test
    public void debugShowsTheSettingsAndParsesATypedReply() {
        addDevice();
        DebugActivity screen = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // Settings are listed as "device_1_" plus the key, one per line, so the first stored
        // device is numbered 1.
        assertTrue(text(screen.findViewById(R.id.edtOutput)).contains("device_1_number:" + NUMBER + "\n"));

        type(screen.findViewById(R.id.edtInput), "Zone1: open zone2: close zone3: close zone4: open");
        click(screen.findViewById(android.R.id.content), "نمایش");
        // Each zone line ends in "\n\r", so the expected string must keep that order.
        assertEquals("زون 1 باز\n\rزون 2 بسته\n\rزون 3 بسته\n\rزون 4 باز\n\r", text(screen.findViewById(R.id.edtOutput)));

        type(screen.findViewById(R.id.edtInput), "all");
        click(screen.findViewById(android.R.id.content), "نمایش");
        // Parsing the typed reply also stores it: the later "all" dump shows in4 as "باز".
        assertTrue(text(screen.findViewById(R.id.edtOutput)).contains("device_1_in4:باز\n"));
    }
}
