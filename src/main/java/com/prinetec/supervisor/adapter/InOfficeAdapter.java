/*
 * Lists couriers with their package counts and opens a per-courier in-office details screen when a
 * row's Details button is tapped. The constructor stores the list in a static field that getCount,
 * getView and the click listener all read. getView binds a row only when it inflates it. Every
 * position is its own view type, so a recycled view is handed back only for the position it
 * already shows.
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
import com.prinetec.supervisor.ui.fragments.frmInOfficeDetails;

import java.util.ArrayList;

public class InOfficeAdapter extends ArrayAdapter<ResultItem> {
    /**
     * Static, so all instances share one list; the most recent constructor call decides what every
     * row and listener reads.
     */
    public static ArrayList<ResultItem> modelArrayList;
    public Context context;
    private MainMenu myContext;

    public InOfficeAdapter(ArrayList<ResultItem> modelArrayList, Context context) {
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
        // Returning the item count makes each position a separate view type, so recycled rows
        // never cross positions; with 3 items this is 3, and an empty list falls back to the
        // superclass value.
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
        // All rows report id 0.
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
            // The listener is created per row but reads the index back from the button tag, so the
            // row that was clicked selects the courier.
            holder.btnDetails.setTag(position);

            holder.btnDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer position = (Integer) v.getTag();

                    Fragment newFragment = frmInOfficeDetails.newInstance(modelArrayList.get(position).getCourierName(), modelArrayList.get(position).getID().toString());

                    // The adapter's context must be an AppCompatActivity, or this cast throws
                    // ClassCastException.
                    FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();

                    transaction.replace(R.id.container, newFragment);
                    // Putting the transaction on the back stack lets Back return to this list.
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
