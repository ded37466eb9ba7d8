/*
 * Binds a list of ShortestPath records to rows that show a courier name and two counts, and opens
 * a details fragment when a row's button is tapped. The list is held in a static field that the
 * constructor overwrites, so every instance reads whichever list was passed most recently. Each
 * position is its own view type, so a row view is only ever recycled into the position it was
 * built for. For that reason getView binds data only when it inflates a fresh view.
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
import androidx.fragment.app.FragmentTransaction;

import com.prinetec.supervisor.R;
import com.prinetec.supervisor.model.ShortestPath;
import com.prinetec.supervisor.ui.fragments.frmShortestPathDetails;

import java.util.ArrayList;

public class SpListAdapter extends ArrayAdapter<ShortestPath>{
    public static ArrayList<ShortestPath> modelArrayList;
    public Context context;

    public SpListAdapter(ArrayList<ShortestPath> modelArrayList, Context context) {
        super(context, R.layout.shortestpathitem, modelArrayList);
        this.modelArrayList=modelArrayList;
        this.context=context;
    }

    @Override
    public int getViewTypeCount() {
        // With n items this reports n view types, matching getItemViewType returning the position;
        // an empty list falls back to the superclass count, because an adapter must report at
        // least one view type.
        if(getCount() > 0) {
            return getCount();
        }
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
        // Every row reports ID 0, so item IDs cannot tell rows apart.
        return 0;
    }

    private class ViewHolder {
        public TextView tvName;
        public TextView tvSpCount;
        public TextView tvNotSpCount;
        public Button btnDetails;
    }
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        if(convertView==null){

            ViewHolder holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.shortestpathitem, null, true);

            holder.tvName=(TextView) view.findViewById(R.id.tvName);
            holder.tvSpCount=(TextView) view.findViewById(R.id.tvSpCount);
            holder.tvNotSpCount=(TextView) view.findViewById(R.id.tvNotSpCount);
            holder.btnDetails=(Button) view.findViewById(R.id.btnDetails);

            holder.tvNotSpCount.setText(String.valueOf(modelArrayList.get(position).getSpNotCount()));
            holder.tvName.setText(modelArrayList.get(position).getCourierName());
            holder.tvSpCount.setText(String.valueOf(modelArrayList.get(position).getSpCount()));

            // The row index is stored on the button, and the listener reads it back from the
            // clicked view to pick the model entry.
            holder.btnDetails.setTag(position);
            holder.btnDetails.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    Integer pos = (Integer)view.getTag();

                    frmShortestPathDetails newFragment =frmShortestPathDetails.newInstance(modelArrayList.get(pos).getCourierName(),modelArrayList.get(pos).getID().toString());

                    // The adapter's context must be an AppCompatActivity, or this cast throws
                    // ClassCastException when the button is clicked.
                    FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                    // Replace whatever is in the container view with this fragment,
                    // and add the transaction to the back stack
                    transaction.replace(R.id.container, newFragment);
                    // With the back-stack entry, pressing Back pops the details fragment and
                    // restores what was in R.id.container before.
                    transaction.addToBackStack(null);

                    // Commit the transaction
                    transaction.commit();

                }
            });

            view.setTag(holder);

        }else {

            ViewHolder holder = (ViewHolder) convertView.getTag();
        }

        return view;



    }
}
