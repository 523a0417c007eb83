/*
 * Robolectric tests of the date picker that DocPublishActivity opens from its send-date row. Each
 * test builds the activity, opens the dialog with a click and an idle main looper, and reads the
 * KCalendar grid by cell index. Expected titles and grid positions are worked out from LocalDate,
 * so the assertions hold whatever the current date is. Clicking a cell of another month pages the
 * grid to that month. Clicking a day of the shown month writes it to tv_sendTime and closes the
 * dialog, which then reopens on that month.
 */
package widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belledor.express.R;
import com.belledor.express.exchange.DocPublishActivity;

import java.time.LocalDate;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import support.AppTestBase;

public class MyCalendarTest extends AppTestBase {

    /**
     * Read once per class load; every expected title and cell index is derived from it.
     */
    static final LocalDate TODAY = LocalDate.now();
    DocPublishActivity publish;
    Dialog dialog;
    KCalendar calendar;

    @Before
    public void openPublish() {
        publish = Robolectric.buildActivity(DocPublishActivity.class).setup().get();
    }

    /** Opens the picker as the send-date row does. */
    void open() {
        publish.findViewById(R.id.ll_sendTime).performClick();
        // The click's effect may be posted to the main looper, so idling it lets the dialog show
        // before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        calendar = (KCalendar) dialog.findViewById(R.id.popupwindow_calendar);
    }

    /** The index-th of the grid's 42 cells (six weeks, Sunday first). */
    TextView cell(int index) {
        // Child 0 of the calendar is skipped and each later child is a row of seven cells: index
        // 17 gives row child 3, column 3.
        return (TextView) ((ViewGroup) calendar.getChildAt(index / 7 + 1)).getChildAt(index % 7);
    }

    String title() {
        return ((TextView) dialog.findViewById(R.id.calendar_month)).getText().toString();
    }

    static String title(LocalDate month) {
        // Built the way the dialog's title is compared, year then 年, month without a leading zero
        // then 月.
        return month.getYear() + "年" + month.getMonthValue() + "月";
    }

    static int firstCell(LocalDate month) {
        // DayOfWeek runs from Monday 1 to Sunday 7, so % 7 gives Sunday 0, matching the
        // Sunday-first grid: a month starting on Saturday has its 1st in cell 6.
        return month.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
    }

    String sendTime() {
        return ((TextView) publish.findViewById(R.id.tv_sendTime)).getText().toString();
    }

    @Test
    public void aDayIsPickedFromAnotherMonthAndTodayFromTheButton() {
        open();
        assertEquals(title(TODAY), title());
        assertEquals(publish.getResources().getColor(R.color.blue_color_normal),
                cell(firstCell(TODAY) + TODAY.getDayOfMonth() - 1).getCurrentTextColor());
        assertEquals("today is already chosen", View.INVISIBLE, dialog.findViewById(R.id.ll_ok).getVisibility());

        LocalDate next = TODAY.plusMonths(1);
        // The 1st sits in cell 6 at most and a month has at most 31 days, so the shown month ends
        // by cell 36 and cell 41 always belongs to the next month.
        cell(41).performClick(); // always a day of the next month
        assertEquals(title(next), title());
        // Cell 17 is day 18 - firstCell, between 12 and 18, which exists in any month; firstCell 3
        // gives the 15th.
        cell(17).performClick(); // always a day of the month shown
        assertEquals(next.withDayOfMonth(18 - firstCell(next)).toString(), sendTime());
        assertFalse(dialog.isShowing());

        // The picker reopens on the month of the date just chosen.
        open();
        assertEquals(title(next), title());
        // The OK row picks today, whichever month is shown.
        dialog.findViewById(R.id.ll_ok).performClick();
        assertEquals(TODAY.toString(), sendTime());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pagingByTheGreyDaysCrossesTheYearBothWays() {
        open();
        LocalDate month = TODAY.withDayOfMonth(1);
        // Each click on cell 41 pages one month ahead, until December is shown.
        while (month.getMonthValue() != 12) {
            cell(41).performClick();
            month = month.plusMonths(1);
        }
        assertEquals(title(month), title());
        cell(41).performClick();
        assertEquals(title(month.plusMonths(1)), title());
        // Cell 0 is in December only when January 1 is not a Sunday.
        if (firstCell(month.plusMonths(1)) > 0) {
            cell(0).performClick();
            assertEquals(title(month), title());
        }
        // Paging alone never changes the send date, which stays at its initial value, today.
        assertEquals(TODAY.toString(), sendTime());
    }

    @Test
    public void theMultiPickerOpensOnItsOwnDatesAfterTheSinglePicker() {
        // A date left by the single picker must not decide the month the multi picker opens on,
        // whether its list is null or empty.
        MyCalendar picker = new MyCalendar();
        picker.openCalendar2(publish, "", date -> { });
        picker.openCalendarSelect(publish, null, dates -> { });
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(title(TODAY), title());

        picker.openCalendar2(publish, TODAY.plusMonths(1).toString(), date -> { });
        picker.openCalendarSelect(publish, new ArrayList<>(), dates -> { });
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(title(TODAY), title());
    }
}
