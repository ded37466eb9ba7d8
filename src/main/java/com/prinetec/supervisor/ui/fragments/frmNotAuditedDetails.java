/*
 * Shows one courier's not-audited packages, fetched from the server with Retrofit and filtered by
 * customer name and a date range. newInstance stores two strings that onCreate copies into
 * mParam1, which ends the title, and mParam2, which is sent as the courier ID. onCreateView
 * inflates the layout, wires the filter, date, clear, show and back controls, fills default dates,
 * then makes the first request. ProcessWithRetrofit checks the dates, enqueues the call and fills
 * the list and total from its callbacks. Those callbacks use the context, list, progress bar and
 * total fields set in onCreateView, so a request can only start after that method has run.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.prinetec.supervisor.R;
import com.prinetec.supervisor.adapter.OfdDetailsAdapter;
import com.prinetec.supervisor.model.ManifestDetails;
import com.prinetec.supervisor.model.ManifestDetailsList;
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

public class frmNotAuditedDetails extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public Context context;
    /**
     * Last list returned by the server, replaced on each successful response; the adapter gets a
     * copied list, not this one.
     */
    public List<ManifestDetails> List;
    public TextView tvTitle2;
    ProgressBar Progress;
    public ListView listView;
    public OfdDetailsAdapter customAdapter;
    /**
     * Read from default shared preferences in onCreateView (empty when unsaved) and passed with
     * both requests this class makes.
     */
    String txtusername, txtpassword;
    MyGlobals myGlobalsFunctions;
    SharedPreferences sharedPrefs;


    TextView tvTotal;
    Button etStartDate, etEndDate;
    EditText etCustomerName;

    LinearLayout filterLayout;

    ImageView ivFilter, ivback;

    ImageView ivClearStartDate, ivClearEndDate, ivClearCustomerName;

    Button btnShow;

    TextView tvStartDate, tvEndDate, tvCustomerName;
    /**
     * Refilled with today's date each time a date button is tapped, so the picker always opens on
     * the current day rather than on the last chosen date.
     */
    public int mYear, mMonth, mDay;
    /**
     * Starts false, so the first tap on the filter icon always sets the panel VISIBLE.
     */
    Boolean FilterOn = false;
    Boolean FilterOnOff;

    private String mParam1;
    /**
     * Passed to the server as the CourierID of every request.
     */
    public String mParam2;

    public frmNotAuditedDetails() {
        // Required empty public constructor
    }


    /**
     * Arguments go into the bundle rather than fields, because the framework keeps a fragment's
     * arguments when it recreates the fragment.
     */
    public static frmNotAuditedDetails newInstance(String param1, String param2) {
        frmNotAuditedDetails fragment = new frmNotAuditedDetails();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both params stay null; the title then ends in "null" and null is
        // passed as the courier ID.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_frm_not_audited_details, container, false);

        // Captured once here; every click handler and network callback below reads this field.
        context = getContext();

        Typeface tf = ResourcesCompat.getFont(context, R.font.light);
        Typeface typefacebold = ResourcesCompat.getFont(context, R.font.bold);

        FilterOnOff = false;
        myGlobalsFunctions = new MyGlobals(getContext());
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        ivClearStartDate = rootView.findViewById(R.id.ivClearStartDate);
        ivClearEndDate = rootView.findViewById(R.id.ivClearEndDate);
        ivClearCustomerName = rootView.findViewById(R.id.ivClearCustomerName);

        txtusername = sharedPrefs.getString("txtusername", "");
        txtpassword = sharedPrefs.getString("txtpassword", "");

//      ****************************************************
//              1- Global  View Declarations
//      ****************************************************

        listView = (ListView) rootView.findViewById(R.id.lv);
        tvTitle2 = (TextView) rootView.findViewById(R.id.tvTitle2);
        Progress = rootView.findViewById(R.id.progressBar1);
        ivback = rootView.findViewById(R.id.ivback);
        tvTitle2.setTypeface(typefacebold);
        tvTitle2.setText("تفاصيل الطرود الغير مدققة  / " + mParam1);

//      ****************************************************
//              2- View Filter Declarations
//      ****************************************************

        filterLayout = rootView.findViewById(R.id.filterLayout);
        etCustomerName = rootView.findViewById(R.id.etCustomerName);
        etEndDate = rootView.findViewById(R.id.etEndDate);
        etStartDate = rootView.findViewById(R.id.etStartDate);
        btnShow = rootView.findViewById(R.id.btnShow);

        tvTotal = rootView.findViewById(R.id.tvTotal);
        tvStartDate = rootView.findViewById(R.id.tvStartDate);
        tvCustomerName = rootView.findViewById(R.id.tvCustomerName);
        tvEndDate = rootView.findViewById(R.id.tvEndDate);

//      ****************************************************
//           3-  View Filter Define fonts
//      ****************************************************

        tvStartDate.setTypeface(tf);
        tvCustomerName.setTypeface(tf);
        tvEndDate.setTypeface(tf);
        btnShow.setTypeface(tf);

//      ****************************************************
//           4- Get Logged in user permissions from shared pref
//      ****************************************************

        sharedPrefs.getString("Permissions", "");

//      ****************************************************
//              Binding Event Listeneres
//      ****************************************************

        ivFilter = (ImageView) rootView.findViewById(R.id.ivFilter);
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // INVISIBLE hides the panel but keeps its space in the layout, so the list does
                // not move when the panel is toggled.
                if (FilterOn == true) {
                    filterLayout.setVisibility(View.INVISIBLE);
                    FilterOn = false;
                } else {
                    filterLayout.setVisibility(View.VISIBLE);
                    FilterOn = true;
                }

            }
        });

        ivClearCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etCustomerName.setText("");
            }
        });

        ivClearStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty date makes the next Show press stop at the date check with a toast
                // instead of sending a request.
                etStartDate.setText("");
            }
        });

        ivClearEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etEndDate.setText("");
            }
        });

        btnShow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends whatever the three filter fields hold at click time; an empty customer
                // name is sent unchanged.
                ProcessWithRetrofit(txtusername, txtpassword, mParam2, etCustomerName.getText().toString(), etStartDate.getText().toString(), etEndDate.getText().toString());
            }
        });

        etStartDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                // The chosen date is written as day-month-year without zero padding, so day 7 of
                // month index 0 becomes "7-1-" plus the year, while the defaults below give
                // "07-01-".
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        // monthOfYear is zero-based
                        etStartDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        etEndDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                // Same as the start picker, but writes into the end-date button.
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        // monthOfYear is zero-based
                        etEndDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

//      ****************************************************
//              Fill default dates
//      ****************************************************

        Calendar c = Calendar.getInstance();
        // Locale.ENGLISH keeps the digits ASCII whatever the device language is.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String end_date = df.format(c.getTime());
        // Subtracting one day on the same Calendar crosses month and year boundaries, so the first
        // of a month gives the last day of the previous month as the start date.
        c.add(Calendar.DATE, -1);
        String start_date = df.format(c.getTime());

        etEndDate.setText(end_date);
        etStartDate.setText(start_date);

        ivback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens a new list with empty arguments; the cast requires the host to be an
                // AppCompatActivity with a view whose id is container.
                Fragment newFragment = frmNotAuditedList.newInstance("", "");
                FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                // Replace whatever is in the fragment_container view with this fragment,
                // and add the transaction to the back stack
                transaction.replace(R.id.container, newFragment);
                // Adding to the back stack lets the system back button return to this details
                // screen.
                transaction.addToBackStack(null);
                // Commit the transaction
                transaction.commit();
            }
        });

        // Runs the first query with the default dates filled just above, so the list loads without
        // a tap on Show.
        ProcessWithRetrofit(txtusername, txtpassword, mParam2, etCustomerName.getText().toString(), etStartDate.getText().toString(), etEndDate.getText().toString());

        return rootView;
    }

    /**
     * Checks the dates, reads the IsOnline flag, shows the progress bar and enqueues the request;
     * Retrofit on Android runs onResponse or onFailure on the main thread, where the views are
     * updated. Earlier calls are not cancelled, so if several are in flight the last response to
     * arrive fills the list.
     */
    public void ProcessWithRetrofit(String username, String password, String CourierID, String CustomerName, String StartDate, String EndDate) {

        // Only emptiness is checked; the date text goes to the server as typed or picked.
        if (StartDate.length() == 0) {
            Toast.makeText(context, "تأكد من كتابة تاريخ البداية", Toast.LENGTH_LONG).show();
            return;
        }

        if (EndDate.length() == 0) {
            Toast.makeText(context, "تأكد من كتابة تاريخ النهاية", Toast.LENGTH_LONG).show();
            return;
        }

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Read again on each call so a changed flag applies to the next request; false when never
        // saved.
        Boolean IsOnline = sharedPrefs.getBoolean("IsOnline", false);

        Progress.setVisibility(View.VISIBLE);
        Call<ManifestDetailsList> manifestlistCall = RetrofitClient.getInterfaceService().Get_NotAuditedManifestDetails_ByPackageStatusID_CourierID(username, password, CourierID, CustomerName, StartDate, EndDate, IsOnline);
        manifestlistCall.enqueue(new Callback<ManifestDetailsList>() {
            @Override
            public void onResponse(Call<ManifestDetailsList> call, Response<ManifestDetailsList> response) {

                Progress.setVisibility(View.INVISIBLE);
                // The body is null for non-2xx responses; the outer catch then turns the resulting
                // exception into a total of "0" and the error message instead of crashing.
                ManifestDetailsList Result = response.body();
                ArrayList<ManifestDetails> ItemsList;

                try {
                    List = Result.getManifestList();
                    // The total counts every item returned, including any whose copy below fails.
                    tvTotal.setText(String.valueOf(List.size()));
                    ItemsList = new ArrayList<>();

                    for (ManifestDetails i : List) {
                        try {
                            // Each item is copied field by field, with null as the eleventh
                            // constructor argument; a failed copy sets the total to "0" but the
                            // loop continues, so the list can show fewer rows than the server
                            // sent.
                            ManifestDetails manifestDetails = new ManifestDetails(i.getID(), i.getBarcode(), i.getPieces(), i.getCustomerName(), i.getManifestNotes(), i.getChequeDate(), i.getNotDeliveredReasonID(), i.getNotDeliveredReason(), i.getTransactionID(), i.getClosedImg(), null, i.getInvoiceNo(), i.getInvoiceNo2(), i.getInvoiceNo3(), i.getInvoiceNo4(), i.gettDate(), i.getClientName());
                            ItemsList.add(manifestDetails);
                        } catch (Exception e) {
                            tvTotal.setText("0");
                        }
                    }

                    // A new adapter replaces the old one on each successful response, so results
                    // never pile up across searches.
                    customAdapter = new OfdDetailsAdapter(ItemsList, context);
                    listView.setAdapter(customAdapter);

                    // An empty result still installs an empty adapter, clearing rows from the
                    // previous search, before the toast appears.
                    if (List.size() == 0) {
                        Toast.makeText(context, "لا يوجد طرود", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ee) {
                    tvTotal.setText("0");
                    ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                }
            }

            @Override
            public void onFailure(Call<ManifestDetailsList> call, Throwable t) {
                // The progress bar is hidden on both paths, so a failed request does not leave it
                // spinning.
                Progress.setVisibility(View.INVISIBLE);
                ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                call.cancel();
            }

        });

    }
}
