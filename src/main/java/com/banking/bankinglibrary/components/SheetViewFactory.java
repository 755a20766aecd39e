package com.banking.bankinglibrary.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.BillPayPickerAdapter;

import app.theme.BrandingColors;

import app.picker.PickerListItem;

import java.util.ArrayList;

/**
 * Utility class for building Bill Pay sheet views
 * 
 */
public class SheetViewFactory
{
    /**
     * Captured when each picker view is created, so it must be set before createPickerView is
     * called.
     */
    private AdapterView.OnItemClickListener itemClickListener = null;
    private Context context;
    
    public SheetViewFactory(Context ctx)
    {
        this.context = ctx;
    }

    /**
     * Create a picker (selection tables). Returns a view filled with data to be popped up in the Action Sheet.
     * @param title The title of the picker view; if title's length is 0, the title view is hidden.
     * @param layout The layout of picker to be inflated.
     * @param items The data set for the picker. See the Adapter for details.
     * @return The inflated picker view.
     */
    public View createPickerView(String title, int layout, ArrayList<PickerListItem> items)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout root's own layout params are not applied.
        View contentView = inflater.inflate(layout, null);
        ListView listView = contentView.findViewById(R.id.list);
        TextView titleView = contentView.findViewById(R.id.title);
        // The optional header is only ever made visible when there are items. It is never hidden
        // here, so it keeps whatever visibility the layout gives it.
        View existingPayeeTextView = contentView.findViewById(R.id.existing_payee_title);
        if (existingPayeeTextView != null)
        {
            if (items.size() > 0)
            {
                existingPayeeTextView.setVisibility(View.VISIBLE);
            }
        }
        // A null or empty title hides the title view entirely.
        if (!TextUtils.isEmpty(title))
        {
            titleView.setText(title);
            titleView.setContentDescription(title);
            titleView.setBackgroundColor(BrandingColors.getDialogHeaderColor());
            titleView.setVisibility(View.VISIBLE);
        }
        else
        {
            titleView.setVisibility(View.GONE);
        }

        BillPayPickerAdapter adapter = new BillPayPickerAdapter(context, R.id.bill_pay_picker_cell_primary_label, items);
        
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(itemClickListener);

        return contentView;
    }
    
    /**
     * Creates a view to be placed in a dialog fragment.
     * @param title An optional title to place in the header of the dialog view. Pass {@code null} or an empty string
     * if a title isn't desired.
     * @param adapter The adapter that popuplates the elements in the view.
     * @return The newly created view.
     */
    public View createBottomSheetView(String title, RecyclerView.Adapter<?> adapter)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.bottom_sheet_with_title, null);
        
        TextView titleView = contentView.findViewById(R.id.bottom_sheet_title);
        // Hidden by default and shown only when a title is supplied.
        titleView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(title))
        {
            // Customize the header view when a title is supplied.
            titleView.setBackgroundColor(BrandingColors.getDialogHeaderColor());
            titleView.setText(title);
            titleView.setContentDescription(title);
            titleView.setVisibility(View.VISIBLE);
        }
        
        RecyclerView contentRecyclerView = contentView.findViewById(R.id.bottom_sheet_content);
        
        RecyclerView.LayoutManager contentRecyclerViewLayoutManager = new LinearLayoutManager(context);
        // Tells the RecyclerView that adapter content changes do not alter its size, which lets it
        // skip some layout passes.
        contentRecyclerView.setHasFixedSize(true);
        
        contentRecyclerView.setLayoutManager(contentRecyclerViewLayoutManager);
        contentRecyclerView.setAdapter(adapter);
        
        return contentView;
    }
    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }
}
