/*
 * Lists couriers with their package counts and opens a details screen when a row's button is
 * tapped. The button carries its row position as a tag, and the click handler looks that row up in
 * the shared static list. It then replaces the activity's container with frmOFDDetails, built from
 * the courier name and ID, and adds the change to the back stack so Back returns to the list. Rows
 * are bound once at inflation because each position is its own view type.
 */
package com.prinetec.supervisor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentTransaction;

import com.prinetec.supervisor.R;
import com.prinetec.supervisor.model.ResultItem;
import com.prinetec.supervisor.ui.activities.MainMenu;
import com.prinetec.supervisor.ui.fragments.frmOFDDetails;

import java.util.ArrayList;

public class OfdListAdapter extends ArrayAdapter<ResultItem> {

    /**
     * Static: the latest constructor call sets it for every instance and for any click handler
     * still on screen.
     */
    public static ArrayList<ResultItem> modelArrayList;
    private MainMenu myContext;
    public Context context;

    public OfdListAdapter(ArrayList<ResultItem> modelArrayList, Context context) {
        super(context, R.layout.itemmainofd, modelArrayList);
        OfdListAdapter.modelArrayList = modelArrayList;
        this.context = context;

    }

    // one view type per row, so rows are never recycled between positions
    @Override
    public int getViewTypeCount() {
        if (getCount()>0)
            return getCount();
        else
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
        return 0;
    }

    private class ViewHolder {
        public TextView tvCourierName, tvPackagesCount;
        public Button btnDetails;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent){

       final ViewHolder holder;

        if (convertView == null){

            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.itemmainofd, null, true);
             ResourcesCompat.getFont(context,R.font.light);
             ResourcesCompat.getFont(context,R.font.bold);
            holder.tvCourierName = (TextView) convertView.findViewById(R.id.tvCourierName);
            holder.tvPackagesCount = (TextView) convertView.findViewById(R.id.tvPackagesCount);
            holder.btnDetails = (Button) convertView.findViewById(R.id.btnDetails);
            holder.tvCourierName.setText(modelArrayList.get(position).getCourierName()  );
            // getPackages and, in the handler, getID must be non-null, since toString is called on
            // them.
            holder.tvPackagesCount.setText(modelArrayList.get(position).getPackages().toString() );
            holder.btnDetails.setTag(position);

            holder.btnDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     // The position comes from the button tag; it matches the parameter because
                     // this view is never reused for another position.
                     Integer pos = (Integer)  view.getTag();
                    frmOFDDetails newFragment = frmOFDDetails.newInstance(modelArrayList.get(pos).getCourierName(), modelArrayList.get(pos).getID().toString() );
                    // Requires the adapter's context to be an AppCompatActivity whose layout holds
                    // R.id.container.
                    FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, newFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });

                convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

}
