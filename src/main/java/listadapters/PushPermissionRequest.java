package listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * The row at the top of the push notification settings that asks for the notification permission
 * while the app lacks it; tapping it offers the app's system settings. The row is gone once the
 * permission is granted.
 */
public class PushPermissionRequest extends BaseAdapter {

    public final Context context;
    public final Fragment host;

    public PushPermissionRequest(Context context, Fragment host) {
        this.context = context;
        this.host = host;
    }

    @Override
    public int getCount() {
        return Utils.shouldRequestPushPermission() ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return context.getString(R.string.settings_notifications_dialog_title);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(R.string.settings_notifications_dialog_title);
        row.setOnClickListener(view -> Utils.showNotificationSettingsDialog(host.requireActivity()));
        return row;
    }
}
