package cylenor;

import android.app.Activity;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hi.emojikeyboard.ArrayIds;
import com.hi.emojikeyboard.IntegerIds;
import com.hi.emojikeyboard.KeyboardHost;
import com.hi.emojikeyboard.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.hi.emojikeyboard.KeyboardHost.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The text-face page, reached from the keyboard's start by swiping the emotions pager to it. */
@RunWith(RobolectricTestRunner.class)
public class CyleNorPanelTest {

    private EditText editor;
    private CyleNorPanel panel;

    /** Starts the keyboard under an editor, swipes to the text faces and returns the page's list. */
    private RecyclerView openPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        editor = new EditText(activity);
        View input = KeyboardHost.bind(activity, editor).input;
        idle(1000);
        ((ViewPager) input.findViewById(ViewIds.emotions_pager)).setCurrentItem(1);
        idle(1000);
        RecyclerView list = (RecyclerView) input.findViewById(ViewIds.cylenor_list);
        panel = ((CyleNorAdapter) list.getAdapter()).panel;
        idle(1000);
        return list;
    }

    private static String text(View cell) {
        return ((TextView) cell.findViewById(ViewIds.cylenor_txt)).getText().toString();
    }

    @Test
    public void pageShowsTheGroupsAndTheBarFollowsTheScroll() {
        RecyclerView list = openPage();
        String[] first = RuntimeEnvironment.getApplication().getResources().getStringArray(ArrayIds.cylenor_1);
        assertTrue(list.isShown());
        assertEquals(first[0], text(list.getChildAt(0)));
        ViewGroup bar = (ViewGroup) ((View) list.getParent()).findViewById(ViewIds.cylenor_type_bar);
        assertEquals(6, bar.getChildCount());
        assertEquals(first[0], ((TextView) bar.getChildAt(0)).getText().toString());
        assertTrue(bar.getChildAt(0).isSelected());

        // a drag to the left: the bar follows the group in view
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 20, 0));
        for (int x = 280; x >= 0; x -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 0, 20, 0));
        idle(1000);
        int group = panel.adapter.findRowForPosition(panel.layoutManager.findFirstVisibleItemPosition());
        assertTrue(group > 0);
        assertTrue(bar.getChildAt(group).isSelected());
        assertEquals(group, savedGroup());
    }

    @Test
    public void tappingAGroupScrollsToIt() {
        RecyclerView list = openPage();
        ViewGroup bar = (ViewGroup) ((View) list.getParent()).findViewById(ViewIds.cylenor_type_bar);
        bar.getChildAt(3).performClick();
        idle(1000);
        assertEquals(panel.adapter.rowStarts[3], panel.layoutManager.findFirstVisibleItemPosition());
        assertTrue(bar.getChildAt(3).isSelected());
        assertEquals(3, savedGroup());

        // the last group cannot reach the start; the bar keeps it until the list is dragged
        bar.getChildAt(5).performClick();
        idle(1000);
        assertEquals(panel.adapter.getItemCount() - 1, panel.layoutManager.findLastVisibleItemPosition());
        assertTrue(bar.getChildAt(5).isSelected());
        assertEquals(5, savedGroup());
    }

    @Test
    public void tappingAFaceCommitsIt() {
        RecyclerView list = openPage();
        View cell = list.getChildAt(1);
        cell.performClick();
        assertEquals(text(cell), editor.getText().toString());
    }

    @Test
    public void eachGroupIsPaddedToWholeRowsWithItsOwnFaces() {
        openPage();
        int rows = panel.context.getResources().getInteger(IntegerIds.emoji_row_count);
        int start = 0;
        for (int i = 0; i < 6; i++) {
            String[] faces = panel.context.getResources().getStringArray(ArrayIds.cylenor_1 + i);
            String[] group = (String[]) panel.adapter.rows.get(i);
            String[] expected = new String[(faces.length + rows - 1) / rows * rows];
            for (int j = 0; j < expected.length; j++) {
                expected[j] = faces[j % faces.length];
            }
            assertArrayEquals(expected, group);
            assertEquals(start, panel.adapter.rowStarts[i]);
            assertEquals(i, panel.adapter.findRowForPosition(start + group.length - 1));
            start += group.length;
        }
        assertEquals(start, panel.adapter.getItemCount());
    }

    @Test
    public void theLastGroupIsRestored() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("CYLENOR_KEY_CUR_TYPE", 2).commit();
        openPage();
        assertEquals(2, panel.typeBar.selected);
        assertEquals(panel.adapter.rowStarts[2], panel.layoutManager.findFirstVisibleItemPosition());
    }

    private int savedGroup() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("CYLENOR_KEY_CUR_TYPE", -1);
    }
}
