/*
 * Checks that the launcher intent opens the menu and that each labelled menu button starts the
 * expected screen. Each started screen must then open and be shown. Finally the exit button must
 * start the home screen and finish the menu.
 */
package ir.rentazo.SMG6420;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MenuTest extends AppTestCase {

    @Test
    public void startsOnTheMenuWhoseButtonsOpenEachScreen() {
        // The launch intent is resolved from the package's manifest, so this checks that
        // MenuActivity is the launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ir.rentazo.SMG6420");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, launch).setup().get();
        assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());

        // Pairs of button label and the screen it must start: fifteen screens in all.
        Object[][] screens = {
                {"زمان آژیر", AlarmTimeActivity.class}, {"بلندگو", Speaker.class},
                {"وضعیت ورودی ها", InStatusActivity.class}, {"نام ریموت ها", RemoteNamesActivity.class},
                {"تنظیمات", SettingsActivity.class}, {"شماره تلفن ها", PhonesActivity.class},
                {"متن پیامک ها", EnSmsTextActivity.class}, {"نام خروجی ها", OutNamesActivity.class},
                {"زبان", LanguageActivity.class}, {"گزارش مخفی", SecretReportActivity.class},
                {"درباره ما", AboutUsActivity.class}, {"راهنما", HelpActivity.class},
                {"شارژ", ChargeActivity.class}, {"آنتن دهی", SignalActivity.class},
                {"حذف ریموت", Rremote.class}};
        for (Object[] screen : screens) {
            click(menu.findViewById(android.R.id.content), (String) screen[0]);
            // getNextStartedActivity consumes the intent it returns, so each pass sees only the
            // intent of the button just pressed.
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(((Class<?>) screen[1]).getName(), intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> activity = (Class<? extends Activity>) screen[1];
            // show records the controller, so each screen opened here is destroyed after the test.
            assertTrue(show(activity, intent).getWindow().getDecorView().isShown());
        }

        // Exit starts a MAIN intent in the HOME category and finishes the menu.
        click(menu.findViewById(android.R.id.content), "خروج");
        Intent home = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(menu.isFinishing());
    }
}
