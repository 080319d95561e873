/*
 * A module called from the web layer. open builds a FlowAdapter from the call's data array, places
 * a ListView at the given rect, inserts it into the current window and answers with status true.
 * reloadData replaces the adapter's rows. Both parse rows the same way through rows, and
 * reloadData uses the adapter that open stored, so open has to run first on this module.
 */
package com.galvetor.mwbuadlibrarylist;

import android.widget.ListView;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.UIListView.data.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The feed list module: open shows the rows in a ListView at the call's rect, reloadData replaces
 * them.
 */
public class MwAdList extends UZModule {
    /**
     * Set by open, replaced by each later open, and used by reloadData.
     */
    private FlowAdapter mAdapter;

    public MwAdList(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_open(UZModuleContext moduleContext) throws JSONException {
        Config config = new Config();
        config.itemPlaceholderImg = makeRealPath(moduleContext.optString("placeholderImg"));
        mAdapter = new FlowAdapter(context(), moduleContext, rows(moduleContext), config, null);
        ListView listView = new ListView(context());
        listView.setAdapter(mAdapter);
        JSONObject rect = moduleContext.optJSONObject("rect");
        // A missing rect becomes an empty object, so each optInt below falls back to its default.
        if (rect == null) {
            rect = new JSONObject();
        }
        // Width and height default to MATCH_PARENT and the x and y margins to 0; for example rect
        // {x:10, y:20, h:300} gives a full-width list 300 px tall, 10 px from the left and 20 px
        // from the top.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                rect.optInt("w", RelativeLayout.LayoutParams.MATCH_PARENT),
                rect.optInt("h", RelativeLayout.LayoutParams.MATCH_PARENT));
        params.leftMargin = rect.optInt("x");
        params.topMargin = rect.optInt("y");
        insertViewToCurWindow(listView, params, moduleContext.optString("fixedOn"), true);
        moduleContext.success(new JSONObject().put("status", true), false);
    }

    public void jsmethod_reloadData(UZModuleContext moduleContext) throws JSONException {
        mAdapter.setData(rows(moduleContext));
        moduleContext.success(new JSONObject().put("status", true), true);
    }

    /** The rows of the call's data: type, title, source, icon text and images. */
    private static ArrayList<DateBean> rows(UZModuleContext moduleContext) throws JSONException {
        JSONArray data = moduleContext.optJSONArray("data");
        ArrayList<DateBean> rows = new ArrayList<>();
        // The null check in the loop condition makes a missing data array give zero rows instead
        // of failing.
        for (int i = 0; data != null && i < data.length(); i++) {
            // An entry that is not an object throws JSONException and ends the whole call; missing
            // fields inside an object do not throw, because opt lookups are used.
            JSONObject item = data.getJSONObject(i);
            DateBean row = new DateBean();
            row.setType(item.optString("type"));
            row.setTitle(item.optString("title"));
            row.setSource(item.optString("source"));
            row.setIcon(item.optString("icon"));
            JSONArray imgs = item.optJSONArray("imgs");
            // A missing imgs array gives a zero-length array, never null, so setImgs always
            // receives an array.
            String[] paths = new String[imgs == null ? 0 : imgs.length()];
            for (int j = 0; j < paths.length; j++) {
                paths[j] = imgs.getString(j);
            }
            row.setImgs(paths);
            rows.add(row);
        }
        return rows;
    }
}
