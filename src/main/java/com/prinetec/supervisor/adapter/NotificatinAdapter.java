/*
 * Binds a list of notifications to rows that show time, title and details, with a seen or unseen
 * icon at the start of the time text. Each position has its own view type, so a row is filled once
 * when it is inflated, and a view handed back later always belongs to that same row. Tapping a row
 * that is not yet seen sends the stored user name and password with the notification ID through
 * ProcessWithRetrofit and switches the icon to seen. In either case the tap then opens
 * NotificationPopup with the title and details.
 */
package com.prinetec.supervisor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetec.supervisor.R;
import com.prinetec.supervisor.model.Msg;
import com.prinetec.supervisor.model.Notification;
import com.prinetec.supervisor.services.RetrofitClient;
import com.prinetec.supervisor.ui.activities.NotificationPopup;
import com.prinetec.supervisor.util.ShareClass;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificatinAdapter extends ArrayAdapter<Notification>{
    /**
     * Static, so each constructor call replaces it for every instance; getCount and the click
     * handlers read this shared list at the moment they run.
     */
    public static ArrayList<Notification> modelArrayList;

    public Context context;
    SharedPreferences sharedPrefs;
    /**
     * Filled from the default SharedPreferences each time a row is inflated; the click handler
     * reads these fields when tapped, so it sends whatever was loaded last.
     */
    String txtusername;
    String txtpassword;


    public NotificatinAdapter(ArrayList<Notification> modelArrayList, Context context) {

        super(context, R.layout.notificationitem, modelArrayList);
        this.modelArrayList = modelArrayList;
        this.context = context;

    }

    // one view type per row, so rows are never recycled between positions
    @Override
    public int getViewTypeCount() {
        // A list view needs at least one view type, so an empty list falls back to the base count
        // of one instead of zero.
        if (getCount()>0)
            return getCount();
        else
            return super.getViewTypeCount();
    }

    /**
     * Using the position as the type puts every row in its own recycle pool, which is why getView
     * binds data only in the inflate branch.
     */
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
        // Every row reports ID 0.
        return 0;
    }

    private class ViewHolder {
        public TextView tvNotificationDate, tvTitle, tvDetails;
        public LinearLayout lyitem;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        ViewHolder holder;

        if (convertView == null){

            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.notificationitem, null, true);

            holder.tvNotificationDate = (TextView) convertView.findViewById(R.id.tvNotificationDate);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvDetails = (TextView) convertView.findViewById(R.id.tvDetails);
            holder.lyitem = (LinearLayout) convertView.findViewById(R.id.lyitem);

            holder.tvNotificationDate.setText(modelArrayList.get(position).getNotificationTime());
            holder.tvTitle.setText(modelArrayList.get(position).getTitle());
            holder.tvDetails.setText(modelArrayList.get(position).getDetails());
            holder.lyitem.setTag(position);

            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            txtusername = sharedPrefs.getString("txtusername", "");
            txtpassword = sharedPrefs.getString("txtpassword", "");
            if (modelArrayList.get(position).getSeen())
                holder.tvNotificationDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.seen, 0, 0, 0);
            else
                holder.tvNotificationDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unseen, 0, 0, 0);

            holder.lyitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    // Only an unseen notification triggers the server update; the icon flips at
                    // once without waiting for the reply.
                    if (!modelArrayList.get(position).getSeen()){
                        ProcessWithRetrofit(txtusername,txtpassword, modelArrayList.get(position).getID());
                        holder.tvNotificationDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.seen, 0, 0, 0);
                    }
                    // The cast below requires the adapter's context to be an Activity; any other
                    // context throws ClassCastException on tap.
                    Intent intent = new Intent(context, NotificationPopup.class);
                    intent.putExtra("Title", modelArrayList.get(position).getTitle());
                    intent.putExtra("Details", modelArrayList.get(position).getDetails());
                    ((Activity)context).startActivityForResult(intent, 1);
                }
            });


            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    public void ProcessWithRetrofit(String txtusername, String txtpassword, Integer NotificationID){
        // enqueue returns at once and runs the request in the background; Retrofit on Android
        // delivers both callbacks on the main thread.
        Call<Msg> call = RetrofitClient.getInterfaceService().Update_Notification_Seen(txtusername, txtpassword, NotificationID);
        call.enqueue(new Callback<Msg>() {
            @Override
            public void onResponse(Call<Msg> call, Response<Msg> response) {
                Msg m = response.body();
            }
            @Override
            public void onFailure(Call<Msg> call, Throwable t) {
                // On a network failure the user sees a connection message and the call is
                // cancelled; no retry follows, and the icon already shows seen.
                ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات " );
                call.cancel();
            }
        });

    }

}
