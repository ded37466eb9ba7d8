/*
 * Lists couriers with their counts of packages not yet audited and opens a per-courier details
 * screen from each row's button. The constructor stores the list in a static field that getCount,
 * getView and the click listener read. Rows are bound only when first inflated. Each position is
 * its own view type, so a reused view always comes back to the position it was filled for.
 */
package com.prinetec.supervisor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.prinetec.supervisor.R;
import com.prinetec.supervisor.model.ResultItem;
import com.prinetec.supervisor.ui.fragments.frmNotAuditedDetails;

import java.util.ArrayList;

public class NotAuditedListAdapter extends ArrayAdapter<ResultItem> {
    /**
     * Static, so every instance reads the list most recently passed to any constructor.
     */
    public static ArrayList<ResultItem> modelArrayList;
    public Context context;

    public NotAuditedListAdapter(ArrayList<ResultItem> modelArrayList, Context context) {
        super(context, R.layout.itemmainofd, modelArrayList);
        this.modelArrayList = modelArrayList;
        this.context = context;
    }

    private class ViewHolder {
        public TextView tvCourierName;
        public TextView tvPackagesCount;
        public Button btnDetails;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per position keeps recycling from moving a row to another position; with 4
        // items this returns 4, and an empty list falls back to the superclass value.
        if (getCount() > 0)
            return getCount();
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return modelArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.itemmainofd, null, true);

            Typeface mTypeFace = ResourcesCompat.getFont(context, R.font.light);

            holder.tvCourierName = convertView.findViewById(R.id.tvCourierName);
            holder.tvPackagesCount = convertView.findViewById(R.id.tvPackagesCount);
            holder.btnDetails = convertView.findViewById(R.id.btnDetails);

            holder.tvCourierName.setText(modelArrayList.get(position).getCourierName());
            holder.tvPackagesCount.setText(modelArrayList.get(position).getPackages().toString());
            // Storing the index on the button lets the click listener find the tapped courier in
            // the list.
            holder.btnDetails.setTag(position);

            holder.btnDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer position = (Integer) v.getTag();

                    Fragment newFragment = frmNotAuditedDetails.newInstance(modelArrayList.get(position).getCourierName(), modelArrayList.get(position).getID().toString());

                    // Requires the context to be an AppCompatActivity; any other context throws
                    // ClassCastException here.
                    FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();

                    transaction.replace(R.id.container, newFragment);
                    // The back-stack entry lets Back return from the details screen to this list.
                    transaction.addToBackStack(null);
                    transaction.commit();

                }
            });

            convertView.setTag(holder);
        } else {
            // the getTag returns the viewHolder object set as a tag to the view
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }
}
