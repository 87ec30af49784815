/*
 * Checks three AppUtils helpers on fixed inputs: CNIC dashing, thousands grouping, and parsing of
 * the app's day-month-year date text.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void formatCnicDashesThirteenDigitsOnly() {
        assertEquals("35202-1234567-1", AppUtils.formatCnic("3520212345671"));
        // A CNIC that already has dashes comes back unchanged, so formatCnic can be applied twice
        // without doubling them.
        assertEquals("35202-1234567-1", AppUtils.formatCnic("35202-1234567-1"));
    }

    @Test
    public void formatCountGroupsThousands() {
        assertEquals("1,234,567", AppUtils.formatCount(1234567));
    }

    @Test
    public void parseDateReadsAppFormatAndRejectsOthers() {
        Calendar c = Calendar.getInstance();
        c.setTime(AppUtils.parseDate("05 March, 2021"));
        assertEquals(2021, c.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
        assertEquals(5, c.get(Calendar.DAY_OF_MONTH));
        // A date in another format yields null rather than throwing, so callers of parseDate must
        // check for null.
        assertNull(AppUtils.parseDate("2021-03-05"));
    }
}
