/*
 * Renders manifest details as rows: customer, barcode, transaction date and client name, a reason
 * line when one is set, and cheque, cash or collecting views chosen by note IDs. For reason ID 9 a
 * thumbnail view appears. Tapping it downloads that row's closed-image file on a background thread
 * and posts the bitmap to the main thread at 75 by 75. Each position has its own view type, so
 * binding happens once at inflation.
 */
package com.prinetec.supervisor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinetec.supervisor.R;
import com.prinetec.supervisor.model.ManifestDetailNotes;
import com.prinetec.supervisor.model.ManifestDetails;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RTODetailsAdapter extends ArrayAdapter<ManifestDetails> {
    /**
     * Static and overwritten by each constructor, so every instance and click handler reads the
     * list passed in last.
     */
    public static ArrayList<ManifestDetails> modelArrayList;
    private Context context;


    public RTODetailsAdapter(ArrayList<ManifestDetails> modelArrayList, Context context) {

        super(context, R.layout.itemmainofd, modelArrayList);
        RTODetailsAdapter.modelArrayList = modelArrayList;
        this.context = context;

    }

    // one view type per row, so rows are never recycled between positions
    @Override
    public int getViewTypeCount() {
        if (getCount() > 0)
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
        /**
         * The holder is final and captured by the image click handler, so each download updates
         * the thumbnail of the row that was tapped.
         */
        public TextView tvCustomerName, tvCash, tvCheque, tvChequeDate, tvTransactionDate, tvBarcode, tvCollecting, tvClientName, tvReason;
        ImageView ivClosedImage;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.itemofddetails, null, true);
            holder.tvClientName = (TextView) convertView.findViewById(R.id.tvClientName);
            holder.tvClientName.setText(modelArrayList.get(position).getClientName());
            holder.ivClosedImage = (ImageView) convertView.findViewById(R.id.ivClosedImage);
            holder.tvCustomerName = (TextView) convertView.findViewById(R.id.tvCustomerName);
            holder.tvBarcode = (TextView) convertView.findViewById(R.id.tvBarcode);
            holder.tvCash = (TextView) convertView.findViewById(R.id.tvCash);
            holder.tvCheque = (TextView) convertView.findViewById(R.id.tvCheque);
            holder.tvChequeDate = (TextView) convertView.findViewById(R.id.tvChequeDate);
            holder.tvCollecting = convertView.findViewById(R.id.tvCollecting);
            holder.tvReason = (TextView) convertView.findViewById(R.id.tvReason);
            holder.tvTransactionDate = (TextView) convertView.findViewById(R.id.tvTransactionDate);

            holder.tvCustomerName.setText(modelArrayList.get(position).getCustomerName());
            holder.tvBarcode.setText(" " + modelArrayList.get(position).getBarcode());
            holder.tvTransactionDate.setText("  " + modelArrayList.get(position).gettDate());

            // Any reason ID other than -1 shows the reason line with a fixed prefix; the ID must
            // not be null, since equals is called on it.
            if (! modelArrayList.get(position).getNotDeliveredReasonID().equals(-1))
            {
                holder.tvReason.setText("السبب : " + modelArrayList.get(position).getNotDeliveredReason());
                holder.tvReason.setVisibility(View.VISIBLE);
            }


            // Only ID 9 gets the tappable thumbnail; its tag stores the position so the handler
            // can find the image name.
            if (modelArrayList.get(position).getNotDeliveredReasonID().equals(9)) {
                holder.ivClosedImage.setTag(position);
                holder.ivClosedImage.setVisibility(View.VISIBLE);
                holder.ivClosedImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Integer pos = (Integer) view.getTag();
                        URL imageUrl = null;
                        try {
                             // The base address comes from the system property supervisor.files,
                             // or a fixed default when that is unset, and the row's closed-image
                             // name is appended as it is.
                             imageUrl = new URL(System.getProperty("supervisor.files", "http://api.example/Files/") + modelArrayList.get(pos).getClosedImg() );
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        // Copied to a final local so the thread's Runnable can capture it; each
                        // tap starts a fresh thread and download, with nothing cached.
                        final URL url = imageUrl;
                        // Android allows no network access on the main thread: the photo is fetched on
                        // another and shown on the main one
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bmp = null;
                                // try-with-resources closes the stream even if decoding fails;
                                // decodeStream returns null for data it cannot decode, and an
                                // IOException also leaves bmp null, so the image is then cleared.
                                try (InputStream in = url.openConnection().getInputStream()) {
                                    bmp = BitmapFactory.decodeStream(in);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                final Bitmap photo = bmp;
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.ivClosedImage.setImageBitmap(photo);
                                        // Setting LayoutParams fields directly does not trigger a
                                        // new layout, hence requestLayout; the 75 values are
                                        // pixels, the unit of LayoutParams sizes.
                                        holder.ivClosedImage.getLayoutParams().height = 75;
                                        holder.ivClosedImage.getLayoutParams().width = 75;
                                        holder.ivClosedImage.requestLayout();
                                        holder.ivClosedImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    }
                                });
                            }
                        }).start();
                    }
                });
            }

            // Same note matching as the detail list: 2 cheque amount and date, 5 cash, 8
            // collecting. Other IDs are ignored, and a later note with the same ID overwrites the
            // earlier one.
            for (ManifestDetailNotes i : modelArrayList.get(position).getManifestNotes()) {
                if (i.getManifestDetailsNotesID().equals(2)) {
                    holder.tvCheque.setVisibility(View.VISIBLE);
                    holder.tvChequeDate.setVisibility(View.VISIBLE);
                    holder.tvCheque.setText(" " + i.getnValue().toString() + " د.أ");
                    try {
                        // A cheque date with no digits, null included, makes parseLong throw
                        // NumberFormatException, and the catch prints the raw text.
                        holder.tvChequeDate.setText(jsonDateToUtilDateConverter("  " + modelArrayList.get(position).getChequeDate()));
                    } catch (ParseException | NumberFormatException ex) {
                        holder.tvChequeDate.setText("  " + modelArrayList.get(position).getChequeDate());
                    }
                } else if (i.getManifestDetailsNotesID().equals(5)) {
                    holder.tvCash.setVisibility(View.VISIBLE);
                    holder.tvCash.setText(" " + i.getnValue().toString() + " د.أ");
                } else if (i.getManifestDetailsNotesID().equals(8)) {
                    holder.tvCollecting.setVisibility(View.VISIBLE);
                }
            }
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        return convertView;
    }

    /**
     * Strips every non-digit and reads the rest as epoch milliseconds: "  /Date(86400000)/" gives
     * 86400000, formatted as day/month/year in the default time zone. An empty or overlong digit
     * string makes parseLong throw NumberFormatException.
     */
    private String jsonDateToUtilDateConverter(String strDate) throws ParseException {

// replace all non-digits with empty string
        strDate = strDate.replaceAll("[^0-9]", "");

// get a SimpleDateFormat to format the date as a string
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");

// create a Date object from the milliseconds in the cleaned string
        Date d = new Date(Long.parseLong(strDate));

// return a String using the outputFormat
        return outputFormat.format(d);
    }



}
