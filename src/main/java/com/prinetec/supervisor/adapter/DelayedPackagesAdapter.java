/*
 * Lists couriers with their package counts and opens a per-courier details screen when a row's
 * button is tapped. The constructor stores the list in a static field that getCount, getView and
 * the click listener all read. getView fills a row only when it inflates one. Each position is
 * reported as its own view type, so a recycled view only comes back for the position it was filled
 * for, and skipping the rebind on reuse still shows that position's data.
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
import com.prinetec.supervisor.ui.activities.MainMenu;
import com.prinetec.supervisor.ui.fragments.frmDelayedPackageDetails;

import java.util.ArrayList;

public class DelayedPackagesAdapter extends ArrayAdapter<ResultItem> {
    /**
     * Static, so every instance of this adapter shares it: constructing another one replaces the
     * list that existing rows and their click listeners read from.
     */
    public static ArrayList<ResultItem> modelArrayList;
    public Context context;
    private MainMenu myContext;

    public DelayedPackagesAdapter(ArrayList<ResultItem> modelArrayList, Context context) {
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
        // Gives each row its own view type so rows are not recycled across positions; with 5 items
        // this returns 5, and an empty list falls back to the superclass value.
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
        // Every row reports the same id, 0.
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
            Typeface mTypeFaceB = ResourcesCompat.getFont(context, R.font.bold);

            holder.tvCourierName = convertView.findViewById(R.id.tvCourierName);
            holder.tvPackagesCount = convertView.findViewById(R.id.tvPackagesCount);
            holder.btnDetails = convertView.findViewById(R.id.btnDetails);

            holder.tvCourierName.setText(modelArrayList.get(position).getCourierName());
            holder.tvPackagesCount.setText(modelArrayList.get(position).getPackages().toString());
            // The row index is stored on the button so the listener can look up which courier was
            // tapped when the click happens.
            holder.btnDetails.setTag(position);

            holder.btnDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer position = (Integer) v.getTag();

                    Fragment newFragment = frmDelayedPackageDetails.newInstance(modelArrayList.get(position).getCourierName(), modelArrayList.get(position).getID().toString());

                    // Requires the adapter's context to be an AppCompatActivity; any other context
                    // makes this cast throw ClassCastException.
                    FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();

                    transaction.replace(R.id.container, newFragment);
                    // Adding the replacement to the back stack lets Back return to this list.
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
