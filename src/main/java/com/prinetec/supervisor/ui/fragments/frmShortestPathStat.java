/*
 * Fetches per-courier rows (an ID, two counts and a courier name) from the server for a date range
 * and shows them in a list. onCreateView wires the views, fills the range with yesterday and
 * today, and calls ProcessWithRetrofit right away if the stored permission list allows it. The
 * Show button repeats the same check and call. ProcessWithRetrofit reads the two date buttons'
 * text at call time, so whatever the pickers or clear icons last wrote is what gets sent. Each
 * successful response replaces the ListView's adapter.
 */
package com.prinetec.supervisor.ui.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.prinetec.supervisor.R;
import com.prinetec.supervisor.adapter.SpListAdapter;
import com.prinetec.supervisor.model.ShortestPath;
import com.prinetec.supervisor.model.ShortestPathList;
import com.prinetec.supervisor.services.RetrofitClient;
import com.prinetec.supervisor.util.MyGlobals;
import com.prinetec.supervisor.util.ShareClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class frmShortestPathStat extends Fragment {
    ImageView ivClearStartDate;
    /**
     * Holds today's date, taken when a picker opens and used only as that picker's initial
     * selection; each open overwrites it.
     */
    public int mYear, mMonth, mDay;
    public Context context;
    private int mHour, mMinute;
    public TextView tvPackagesCount,tvTitle2;
    public SpListAdapter customAdapter ;
    String txtusername, txtpassword;
    ImageView ivFilter,ivClearEndDate;
    /**
     * Mirrors whether filterLayout is shown; it starts false, so the first tap on ivFilter reveals
     * the layout.
     */
    Boolean FilterOn = false;
    public TextView tvCustomerName, tvDetails;
    Button etEndDate, etStartDate;
    LinearLayout filterLayout;
    ProgressBar Progress;
    MyGlobals myGlobalsFunctions;

    Button btnShow;
    SharedPreferences sharedPrefs;
    /**
     * Holds the raw list from the last successful response; each call replaces it rather than
     * merging.
     */
    public List<ShortestPath> List;
    public ListView listView;
    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public frmShortestPathStat() {
    }
    /**
     * Packs the two strings into the arguments Bundle so they survive fragment re-creation, and
     * onCreate reads them back.
     */
    public static frmShortestPathStat newInstance(String param1, String param2) {
     frmShortestPathStat fragment = new frmShortestPathStat();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the no-arg constructor instead of
        // newInstance, so the params stay null then.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_frm_shortest_path_stat, container, false);
        // context must be set before anything below, because fonts, preferences, pickers, toasts
        // and the Retrofit callbacks all use this field.
        context = getContext();
        Typeface tf = ResourcesCompat.getFont(context, R.font.light);
        Typeface typefacebold = ResourcesCompat.getFont(context, R.font.bold);
        myGlobalsFunctions = new MyGlobals(getContext());

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        ivClearStartDate = rootView.findViewById(R.id.ivClearStartDate) ;
        ivClearEndDate = rootView.findViewById(R.id.ivClearEndDate) ;

        // Missing keys fall back to empty strings, which are sent to the server as they are.
        txtusername = sharedPrefs.getString("txtusername", "");
        txtpassword = sharedPrefs.getString("txtpassword", "");
        listView = rootView.findViewById(R.id.lv);
        tvCustomerName = rootView.findViewById(R.id.tvCustomerName);
        tvDetails = rootView.findViewById(R.id.tvDetails);
        tvTitle2 = rootView.findViewById(R.id.tvTitle2);
        Progress = rootView.findViewById(R.id.progressBar1);
        tvTitle2.setTypeface(typefacebold);
        tvCustomerName.setTypeface(typefacebold);
        tvDetails.setTypeface(typefacebold);
        etEndDate = rootView.findViewById(R.id.etEndDate);
        etStartDate = rootView.findViewById(R.id.etStartDate);
        filterLayout = rootView.findViewById(R.id.filterLayout);

        ivFilter = rootView.findViewById(R.id.ivFilter);

        // INVISIBLE hides the filter row but keeps its space in the layout, so the list does not
        // shift when it toggles.
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FilterOn) {
                    filterLayout.setVisibility(View.INVISIBLE);
                    FilterOn = false;
                } else {
                    filterLayout.setVisibility(View.VISIBLE);
                    FilterOn = true;
                }
            }
        });

        // Clearing only empties the button text; the next request then sends an empty string for
        // that date.
        ivClearStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etStartDate.setText("");
            }
        });

        ivClearEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etEndDate.setText("");
            }
        });

        etStartDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker always opens on today, not on the date currently shown in the button.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // monthOfYear is zero-based, hence the +1. Values are not
                                // zero-padded, so day 5 of month index 2 becomes "5-3-" plus the
                                // year, unlike the "05-03-" form the auto-load writes.
                                etStartDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
            }
        });

        etEndDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Same format rule as the start date: unpadded day and month, with
                                // the month shifted from zero-based.
                                etEndDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
            }
        });

        //******************AUTO LOAD THE LIST FROM YESTERDAY TO TODAY**********//
        final Calendar c = Calendar.getInstance();
        // Locale.ENGLISH keeps the digits Western whatever the device locale, so the default range
        // is always dd-MM-yyyy text.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String end_date = df.format(c.getTime());
        // Calendar.add handles month and year rollover, so on the first of a month the start date
        // becomes the last day of the previous month.
        c.add(Calendar.DATE, -1);
        String start_date = df.format(c.getTime());
        etEndDate.setText(end_date);
        etStartDate.setText(start_date);

        tf = ResourcesCompat.getFont(context, R.font.light);
        btnShow = rootView.findViewById(R.id.btnShow);
        btnShow.setTypeface(tf);
        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userPermissions = sharedPrefs.getString("Permissions", "");
                // The commas on both sides make this an exact code match: ",2140," does not
                // contain ",214,". The stored list must therefore wrap every code in commas,
                // including the first and last ones.
                if (userPermissions.contains(",214,")) {
                    ProcessWithRetrofit(txtusername, txtpassword);

                } else {
                    // Shows a permission-denied message instead of making the request.
                    Toast.makeText(context, "لا يوجد لديك صلاحية لدخول هذه الصفحة ", Toast.LENGTH_LONG).show();

                }

            }
        });

        // Same check as the button handler, run once so the default yesterday-to-today range loads
        // as soon as the view is created.
        String userPermissions = sharedPrefs.getString("Permissions", "");
        if (userPermissions.contains(",214,")) {
            ProcessWithRetrofit(txtusername, txtpassword);

        } else {
            Toast.makeText(context, "لا يوجد لديك صلاحية لدخول هذه الصفحة ", Toast.LENGTH_LONG).show();

        }


        return rootView;


    }

    /**
     * The parameters shadow the fields of the same name; both callers pass those fields.
     */
    private void ProcessWithRetrofit(String txtusername, String txtpassword) {
        // The spinner stays visible until one of the two callbacks hides it.
        Progress.setVisibility(View.VISIBLE);

        // Dates are read from the buttons at this moment, so text set by the defaults, the pickers
        // or the clear icons reaches the server exactly as displayed.
        Call<ShortestPathList> call = RetrofitClient
                .getInterfaceService()
                .GetSpState(txtusername,
                        txtpassword,
                        etStartDate.getText().toString(),
                        etEndDate.getText().toString());

        // enqueue runs the request off the main thread and delivers both callbacks back on it, so
        // the views can be touched directly.
        call.enqueue(new Callback<ShortestPathList>() {
            @Override
            public void onResponse(Call<ShortestPathList> call, Response<ShortestPathList> response) {
                Progress.setVisibility(View.INVISIBLE);
                // error responses carry no body
                if (response.body() == null) {
                    // Tells the user to check the connection to the server.
                    ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                    return;
                }
                List = response.body().getShortestPathList();
                ArrayList<ShortestPath> ResultItemsList = new ArrayList<ShortestPath>();
                // Each item is copied into a new ShortestPath holding only its ID, the two counts
                // and the courier name, so the adapter sees just those four values.
                for (ShortestPath i : List) {
                    ResultItemsList.add(new ShortestPath(i.getID(), i.getSpCount(),i.getSpNotCount(), i.getCourierName()));
                }

                // A new adapter is set on every response, which also clears the previous rows when
                // the result is empty.
                customAdapter = new SpListAdapter(ResultItemsList, context);
                listView.setAdapter(customAdapter);

                // show here warning message if there are no packages to be fetched
                if (List.size() == 0) {
                    // "No packages" notice; the list has already been emptied by the new adapter
                    // above.
                    Toast.makeText(context, "لا يوجد طرود", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ShortestPathList> call, Throwable t) {
                //hide the progress dialog
                Progress.setVisibility(View.INVISIBLE);
                // Network errors and response conversion failures land here and show the same
                // connection message as an empty body.
                ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                call.cancel();

            }
        });
    }



}
