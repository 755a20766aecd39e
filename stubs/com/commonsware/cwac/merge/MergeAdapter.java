// Stand-in for com.commonsware.cwac.merge.MergeAdapter of CommonsWare's cwac-merge library, which
// Maven Central does not serve: one list adapter that shows the adapters added to it one after
// another, with their view types kept apart.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {

    private final List<ListAdapter> pieces = new ArrayList<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    /** Appends the adapter's rows after those of the adapters added before. */
    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter piece : pieces) {
            count += piece.getCount();
        }
        return count;
    }

    /** The adapter that shows the row at position; local[0] gets the row's position in it. */
    private ListAdapter pieceAt(int position, int[] local) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                local[0] = position;
                return piece;
            }
            position -= size;
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        int[] local = new int[1];
        ListAdapter piece = pieceAt(position, local);
        return piece != null ? piece.getItem(local[0]) : null;
    }

    @Override
    public long getItemId(int position) {
        int[] local = new int[1];
        ListAdapter piece = pieceAt(position, local);
        return piece != null ? piece.getItemId(local[0]) : -1;
    }

    @Override
    public int getViewTypeCount() {
        int total = 0;
        for (ListAdapter piece : pieces) {
            total += piece.getViewTypeCount();
        }
        return Math.max(total, 1);
    }

    /** Each adapter's view types are offset by the types of the adapters before it. */
    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                int type = piece.getItemViewType(position);
                return type < 0 ? type : typeOffset + type;
            }
            position -= size;
            typeOffset += piece.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int[] local = new int[1];
        ListAdapter piece = pieceAt(position, local);
        return piece != null && piece.isEnabled(local[0]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] local = new int[1];
        ListAdapter piece = pieceAt(position, local);
        return piece != null ? piece.getView(local[0], convertView, parent) : null;
    }
}
