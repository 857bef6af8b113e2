/*
 * A sample screen with a list inside a PullToRefreshLayout, which gets a DefaultRefreshListener to
 * handle pulls. The list is filled with 30 numbered text rows by an inner adapter. Tapping or
 * long-pressing a row shows a toast with the row's id, which equals its position.
 */
package com.calvenor.widgets.xrefreshview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvenor.R;

import java.util.ArrayList;
import java.util.List;

public class PullableListViewActivity extends Activity {

    private PullToRefreshLayout refreshLayout;
    private ListView listView;

    private boolean pullEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);

        //设置刷新监听
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // The refresh listener must be set on the layout before the user can pull it.
        refreshLayout.setOnRefreshListener(new DefaultRefreshListener());

        listView = (ListView) findViewById(R.id.content_view);
        loadItems();
    }

    private void loadItems() {
        List<String> items = new ArrayList<String>();
        // Items 0 to 29 are added, giving exactly 30 rows.
        for (int i = 0; i < 30; i++) {
            items.add("这里是item " + i);
        }
        StringListAdapter adapter = new StringListAdapter(this, items);
        listView.setAdapter(adapter);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                Toast.makeText(PullableListViewActivity.this,
                        "LongClick on " + parent.getAdapter().getItemId(position),
                        Toast.LENGTH_SHORT).show();
                // Returning true marks the long press as handled, so the click listener does not
                // also fire for it.
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter's getItemId returns the position, so tapping the fifth row shows
                // "Click on 4".
                Toast.makeText(PullableListViewActivity.this,
                        " Click on " + parent.getAdapter().getItemId(position),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Wraps the string list given to it without copying it. Each item's id is its index, and the
     * row count follows the list size.
     */
    class StringListAdapter extends BaseAdapter {

        Context context;
        List<String> items;

        public StringListAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row view from list_item_layout, then sets the text of its
            // tv field to the item at that position.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.list_item_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.tv);
            textView.setText(items.get(position));
            return view;
        }
    }
}
