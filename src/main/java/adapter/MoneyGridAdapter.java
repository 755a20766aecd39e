package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

/**
 * The keypad of the amount and phone controls: digits 1 to 9, an unused cell, 0 and backspace,
 * in rows of three. Each key's tag is a GridItemTag that tells the click listener what was
 * pressed.
 */
public class MoneyGridAdapter extends BaseAdapter {

    /**
     * What a key does: type 0 is a digit with its value, type 1 is backspace, type 2 does nothing.
     */
    public static class GridItemTag {
        public final int type;
        public final String value;

        public GridItemTag(int type, String value) {
            this.type = type;
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }

    public static final GridItemTag[] KEYS = {
            new GridItemTag(0, "1"), new GridItemTag(0, "2"), new GridItemTag(0, "3"),
            new GridItemTag(0, "4"), new GridItemTag(0, "5"), new GridItemTag(0, "6"),
            new GridItemTag(0, "7"), new GridItemTag(0, "8"), new GridItemTag(0, "9"),
            new GridItemTag(2, ""), new GridItemTag(0, "0"), new GridItemTag(1, "\u232B")
    };

    public final Context context;
    public View.OnClickListener clickListener;

    public MoneyGridAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return KEYS.length;
    }

    @Override
    public GridItemTag getItem(int position) {
        return KEYS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Button key = convertView instanceof Button ? (Button) convertView : new Button(context);
        GridItemTag tag = KEYS[position];
        key.setText(tag.getValue());
        key.setTag(tag);
        key.setEnabled(tag.getType() != 2);
        key.setOnClickListener(clickListener);
        return key;
    }
}
