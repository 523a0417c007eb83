/*
 * Tests OrganizationalActivity, the recipient picker with bureau, town and school fragments.
 * openPicker starts it, finds the three fragments by type and waits until the tree has arrived.
 * Each fragment's commit() gives the ticked items, mapped to ids for comparison. The tests cover
 * the select-all header, single ticks, search and clearing it, cancel, the confirmed count in the
 * publish screen, and ticks restored from an earlier choice or from an ids extra.
 */
package com.belledor.express.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.belledor.express.R;

import java.util.ArrayList;
import java.util.List;

import model.DepartmentUser;
import model.School;

import org.junit.Test;

/** Choosing recipients from the bureau, town and school tabs. */
public class RecipientPickerTest extends ExchangeBase {

    /**
     * Set by openPicker and read by the tests after each action.
     */
    private OrganizationalActivity picker;
    private BureauChooseFragment bureau;
    private TownChooseFragment town;
    private SchoolChooseFragment school;

    /**
     * The array carries the starting intent back to the caller, which needs it for handBack.
     */
    private OrganizationalActivity openPicker(DocPublishActivity publish, Intent[] started) {
        started[0] = click(publish, publish.ll_receive);
        return openPicker(started[0]);
    }

    private OrganizationalActivity openPicker(Intent intent) {
        picker = start(intent);
        // Each fragment is matched by its class, so the fields point to the instances of the
        // picker just started.
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (f instanceof BureauChooseFragment) bureau = (BureauChooseFragment) f;
            if (f instanceof TownChooseFragment) town = (TownChooseFragment) f;
            if (f instanceof SchoolChooseFragment) school = (SchoolChooseFragment) f;
        }
        // The tree is ready once the bureau shows three groups and the school tab shows a 高中 row.
        waitFor("the tree", () -> bureau.adapter.getGroupCount() == 3 && row(school.listView, "高中") != null);
        return picker;
    }

    /** Clicks the tick of the group row showing name (its linear_icon). */
    private static void tickGroup(android.view.ViewGroup list, String name) {
        row(list, name).findViewById(R.id.linear_icon).performClick();
    }

    private static List<String> ids(List<?> picked) {
        List<String> ids = new ArrayList<>();
        for (Object o : picked) {
            // School items give their id; anything else is cast to DepartmentUser, so another type
            // would throw.
            ids.add(o instanceof School ? ((School) o).getId() : ((DepartmentUser) o).getId());
        }
        return ids;
    }

    @Test
    public void ticksSearchClearAndTheChoiceComesBackTickedOnReopening() {
        openHome("zhaoliu");
        DocPublishActivity publish = start(click(main, home.rl_publish));
        Intent[] started = new Intent[1];
        openPicker(publish, started);

        assertFalse(bureau.linear_emty.isShown());
        // Confirming with nothing ticked only toasts.
        picker.findViewById(R.id.tv_sure).performClick();
        assertEquals("请先选择要接收文件的单位", lastToast());

        // The first click ticks the three bureau users, and the second click clears them.
        View all = row(bureau.ep_listView, "全选");
        all.performClick();
        assertEquals(List.of("zhangsan", "lisi", "wangwu"), ids(bureau.commit()));
        all.performClick();
        assertEquals(0, bureau.commit().size());

        // Position 2 expands 教育科 so that its 王五 child row is shown.
        bureau.ep_listView.performItemClick(row(bureau.ep_listView, "教育科"), 2, 0);
        row(bureau.ep_listView, "王五").findViewById(R.id.item_child).performClick();
        // Ticking a group ticks its members, e.g. this town group gives t1 and t4.
        tickGroup(town.ep_listView, "镇教育指导中心");
        tickGroup(school.listView, "高中");
        tickGroup(school.listView, "小学");
        assertEquals(List.of("wangwu"), ids(bureau.commit()));
        assertEquals(List.of("t1", "t4"), ids(town.commit()));
        // 高中 gives s1 and 小学 gives s3 and s4, in tick order.
        assertEquals(List.of("s1", "s3", "s4"), ids(school.commit()));

        EditText search = picker.findViewById(R.id.et_seach);
        // With "黄阁" the bureau has no match and shows its empty panel, the town group is cut down
        // to t4, and the 小学 group remains.
        search.setText("黄阁");
        assertTrue(bureau.linear_emty.isShown());
        assertEquals("镇教育指导中心", town.seachAdapter.list.get(0).getName());
        assertEquals(List.of("t4"), ids(town.seachAdapter.list.get(0).getInstructionList()));
        assertTrue(row(school.listView, "小学") != null);
        // Expanding the group shows the matching 黄阁镇 school.
        row(school.listView, "小学").findViewById(R.id.ll_head).performClick();
        assertTrue(row(school.listView, "黄阁镇") != null);
        search.setText("");
        assertFalse(bureau.linear_emty.isShown());
        assertTrue(row(bureau.ep_listView, "局办公室") != null);
        assertTrue(row(school.listView, "高中") != null);

        // Cancel clears every tick but leaves the picker open, so the choice is made again below.
        picker.findViewById(R.id.tv_cancle).performClick();
        assertEquals(0, bureau.commit().size() + town.commit().size() + school.commit().size());
        bureau.ep_listView.performItemClick(row(bureau.ep_listView, "教育科"), 2, 0);
        row(bureau.ep_listView, "王五").findViewById(R.id.item_child).performClick();
        tickGroup(town.ep_listView, "镇教育指导中心");
        tickGroup(school.listView, "高中");
        // One user, two town members and one school give 4 objects.
        picker.findViewById(R.id.tv_sure).performClick();
        handBack(publish, started[0], picker);
        assertEquals("共选择了4个对象", publish.tv_receive.getText().toString());

        openPicker(publish, started);
        // Ticks come back only once the tree is loaded again, so the test waits.
        waitFor("the previous choice", () -> ids(bureau.commit()).equals(List.of("wangwu")));
        assertEquals(List.of("t1", "t4"), ids(town.commit()));
        assertEquals(List.of("s1"), ids(school.commit()));
    }

    @Test
    public void idsInTheIntentAreTickedOnceTheTreeArrives() {
        login("zhaoliu", "123456");
        // Comma-separated ids: the first three match bureau users and t4 matches a town member.
        openPicker(new Intent(app, OrganizationalActivity.class).putExtra("ids", "zhangsan,lisi,wangwu,t4"));
        assertEquals(List.of("zhangsan", "lisi", "wangwu"), ids(bureau.commit()));
        assertEquals(List.of("t4"), ids(town.commit()));
        row(bureau.ep_listView, "全选").performClick(); // all are ticked, so the header clears them
        assertEquals(0, bureau.commit().size());
    }
}
