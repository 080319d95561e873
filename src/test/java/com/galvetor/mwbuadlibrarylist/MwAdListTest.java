/*
 * Opens the MwAdList module with four rows, one of each known type, and inspects the ListView it
 * places in the activity. One test checks the row count, the width and that reloadData replaces
 * the rows. The other walks the adapter's getView with a recycled row to see which sections each
 * type shows.
 */
package com.galvetor.mwbuadlibrarylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.uzmap.pkg.Host;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MwAdListTest {
    private static final String M = "com.galvetor.mwbuadlibrarylist.MwAdList";
    private Host host;
    private ListView list;

    @Before
    public void open() throws Exception {
        host = new Host();
        host.call(M, "open", "{\"placeholderImg\": \"widget://res/placeholder.png\", \"rect\": {\"w\": 320, \"h\": 400},"
                + " \"data\": [{\"type\": \"title\", \"title\": \"t1\"}, {\"type\": \"titleImg\", \"title\": \"t2\"},"
                + " {\"type\": \"bigImg\", \"title\": \"t3\"}, {\"type\": \"threeImgs\", \"title\": \"t4\", \"icon\": \"Ad\"}]}");
        // The module's window is the first child of the content root's first child, and the list
        // is the first child of that window.
        ViewGroup window = (ViewGroup) host.activity().<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        list = (ListView) window.getChildAt(0);
    }

    @After
    public void close() {
        host.close();
    }

    @Test
    public void openShowsTheRowsAndReloadReplacesThem() throws Exception {
        assertTrue(host.printed().contains("\"icon\":\"Ad\"}]} success {\"status\":true}"));
        assertEquals(4, list.getAdapter().getCount());
        // The list's width comes from rect.w in the open arguments.
        assertEquals(320, list.getLayoutParams().width);
        host.call(M, "reloadData", "{\"data\": [{\"type\": \"bigImg\", \"title\": \"new\"}]}");
        assertTrue(host.printed().contains("MwAdList.reloadData {\"data\":[{\"type\":\"bigImg\",\"title\":\"new\"}]} success {\"status\":true}"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("new", ((DateBean) list.getAdapter().getItem(0)).getTitle());
    }

    private static int[] sections(View row) {
        return new int[]{row.findViewById(R.id.small_img).getVisibility(), row.findViewById(R.id.top_two).getVisibility(),
                row.findViewById(R.id.top_three).getVisibility()};
    }

    @Test
    public void eachTypeShowsItsSectionsAndAnUnknownTypeKeepsARecycledRow() throws Exception {
        int v = View.VISIBLE;
        int g = View.GONE;
        // Rows come in the order title, titleImg, bigImg, threeImgs. A title row hides all three
        // sections, and each of the other types shows only small_img, top_two or top_three
        // respectively.
        int[][] expected = {{g, g, g}, {v, g, g}, {g, v, g}, {g, g, v}};
        View recycled = null;
        for (int i = 0; i < 4; i++) {
            // Handing the previous row back as convertView makes each type start from the last
            // type's layout, so the check also proves that reused sections are hidden again.
            recycled = list.getAdapter().getView(i, recycled, list);
            assertEquals("row " + i, Arrays.toString(expected[i]), Arrays.toString(sections(recycled)));
            assertEquals("t" + (i + 1), ((TextView) recycled.findViewById(R.id.title_ad)).getText().toString());
        }
        // Only the threeImgs row has an icon, and its text ends up in flag_tx.
        assertEquals("Ad", ((TextView) recycled.findViewById(R.id.flag_tx)).getText().toString());

        host.call(M, "reloadData", "{\"data\": [{\"type\": \"video\", \"title\": \"x\"}]}");
        // The video type is none of the four known types, so the recycled threeImgs row comes back
        // with its sections and its t4 title unchanged.
        View row = list.getAdapter().getView(0, recycled, list);
        assertEquals(Arrays.toString(expected[3]), Arrays.toString(sections(row)));
        assertEquals("t4", ((TextView) row.findViewById(R.id.title_ad)).getText().toString());
    }
}
