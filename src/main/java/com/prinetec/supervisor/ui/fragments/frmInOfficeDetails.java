/*
 * Shows a filterable list of manifest details fetched from a remote service for one courier, who
 * is identified by the second fragment argument. When the view is built, it fills the date filters
 * with yesterday and today. If the stored permission string allows it, it then requests the data
 * at once, and the Show button repeats the request with whatever the user has entered.
 * ProcessWithRetrofit checks the dates and sends the stored username and password along with the
 * filters. On reply it copies each returned item into a new list shown through
 * InOfficeDetailsAdapter and puts the returned count in tvTotal, while the back arrow swaps this
 * fragment for frmInOffice in the activity's container.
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
import com.prinetec.supervisor.adapter.InOfficeDetailsAdapter;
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

public class frmInOfficeDetails extends Fragment {

    /**
     * Rebuilt from scratch on every parsed reply, so it only ever holds the latest result.
     */
    public InOfficeDetailsAdapter customAdapter;
    /**
     * Raw list from the last reply; its size, not the number of copied items, is what tvTotal
     * shows.
     */
    public List<ManifestDetails> List;
    /**
     * Tracks whether the filter panel is shown; starts false, so the first tap on the filter icon
     * reveals the panel.
     */
    Boolean FilterOn = false;

    TextView tvTitle2, tvTotal;
    public ListView listView;
    ProgressBar Progress;
    ImageView ivback, ivFilter, ivClearStartDate, ivClearCustomerName, ivClearEndDate;


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Used only as the suffix of the title text.
     */
    private String mParam1;
    /**
     * Passed as the CourierID argument of every request this fragment makes.
     */
    public String mParam2;


    SharedPreferences sharedPrefs;
    /**
     * Username and password are read once in onCreateView from the default shared preferences,
     * empty when absent, and sent with each request.
     */
    String txtusername;
    String txtpassword;

    EditText etCustomerName;
    Button etStartDate,etEndDate;
    LinearLayout filterLayout;
    TextView tvStartDate,tvCustomerName,tvEndDate;
    Button btnShow;
    Boolean FilterOnOff;
    /**
     * Today's date, with the month stored one-based; overwritten each time either date picker
     * opens.
     */
    public int mYear, mMonth, mDay;
    private int mHour, mMinute;
    MyGlobals myGlobalsFunctions;

    public frmInOfficeDetails() {
        // Required empty public constructor
    }

    /**
     * Both strings go into the arguments Bundle so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static frmInOfficeDetails newInstance(String param1, String param2) {
        frmInOfficeDetails fragment = new frmInOfficeDetails();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both params stay null, so the title ends with the text null and a null
        // courier id is sent.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    public Context context;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_frm_in_office_details, container, false);

        // Kept in a field because the click listeners and the Retrofit callbacks all use it later.
        context = getContext();
        Typeface light = ResourcesCompat.getFont(context, R.font.light);
        Typeface bold = ResourcesCompat.getFont(context, R.font.bold);

        FilterOnOff = false;
        myGlobalsFunctions = new MyGlobals(getContext());

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        ivClearStartDate = rootView.findViewById(R.id.ivClearStartDate);
        ivClearEndDate = rootView.findViewById(R.id.ivClearEndDate);
        ivClearCustomerName = rootView.findViewById(R.id.ivClearCustomerName);


        txtusername = sharedPrefs.getString("txtusername", "");
        txtpassword = sharedPrefs.getString("txtpassword", "");


        listView = rootView.findViewById(R.id.lv);

        tvTitle2 = rootView.findViewById(R.id.tvTitle2);
        Progress = rootView.findViewById(R.id.progressBar1);
        ivback = rootView.findViewById(R.id.ivback);


        tvTitle2.setTypeface(bold);

        tvTitle2.setText("تفاصيل طرود داخل الشركة"+" / "+mParam1);

        filterLayout = rootView.findViewById(R.id.filterLayout);
        etCustomerName = rootView.findViewById(R.id.etCustomerName);
        etEndDate = rootView.findViewById(R.id.etEndDate);
        etStartDate = rootView.findViewById(R.id.etStartDate);
        tvTotal = rootView.findViewById(R.id.tvTotal);

        // Read once per view creation, so a permission change takes effect only when the view is
        // rebuilt.
        String Permissions = sharedPrefs.getString("Permissions", "");

        tvStartDate = rootView.findViewById(R.id.tvStartDate);
        tvCustomerName = rootView.findViewById(R.id.tvCustomerName);
        tvEndDate = rootView.findViewById(R.id.tvEndDate);
        btnShow = rootView.findViewById(R.id.btnShow);

        tvStartDate.setTypeface(light);
        tvCustomerName.setTypeface(light);
        tvEndDate.setTypeface(light);
        btnShow.setTypeface(light);

        ivFilter = rootView.findViewById(R.id.ivFilter);

        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // INVISIBLE rather than GONE, so the panel keeps its space in the layout when
                // hidden.
                if (FilterOn) {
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
                // Clearing a field makes the next request stop at the empty-date check in
                // ProcessWithRetrofit; the customer name may be empty.
                etCustomerName.setText("");
            }
        });


        ivClearStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {

                // The permission is checked again on every click; the code must appear wrapped in
                // commas, so a longer token such as 1970 does not match.
                if (Permissions.contains(",197,")) {
                    ProcessWithRetrofit(txtusername, txtpassword, mParam2,
                            etCustomerName.getText().toString(),
                            etStartDate.getText().toString(),
                            etEndDate.getText().toString());

                } else
                    Toast.makeText(context, "لا يوجد لديك صلاحية لدخول هذه الصفحة ", Toast.LENGTH_LONG).show();
            }
        });


        etStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                // Stored one-based and reduced by one when passed to the dialog, because
                // DatePickerDialog expects a zero-based month.
                mMonth = c.get(Calendar.MONTH) + 1;
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // The dialog works with zero-based months
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Writes day-month-year without zero padding, so the fifth day of
                                // the third month becomes 5-3-year, while the defaults set below
                                // are padded as 05-03-year.
                                etStartDate.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                            }
                        }, mYear, mMonth - 1, mDay);
                datePickerDialog.show();
            }
        });


        etEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH) + 1;
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // The dialog works with zero-based months
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                etEndDate.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth - 1, mDay);
                datePickerDialog.show();
            }
        });

        // Defaults: the end date is today and the start date one day earlier; Calendar.add rolls
        // over months and years, so on the first of a month the start date is the last day of the
        // previous month.
        Calendar c = Calendar.getInstance();
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String end_date = df.format(c.getTime());
        c.add(Calendar.DATE, -1);
        String start_date = df.format(c.getTime());
        etEndDate.setText(end_date);
        etStartDate.setText(start_date);

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Create new fragment and transaction
                Fragment newFragment = frmInOffice.newInstance("", "");
                // The cast requires the hosting activity to be an AppCompatActivity; any other
                // host throws ClassCastException.
                FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                // Replace whatever is in the container view with this fragment,
                // and add the transaction to the back stack
                transaction.replace(R.id.container, newFragment);
                // Putting the transaction on the back stack lets the system back button return to
                // this fragment.
                transaction.addToBackStack(null);
                // Commit the transaction
                transaction.commit();

            }
        });


        // The initial load must come after the default dates are set above, because it reads them
        // back from the buttons.
        if (Permissions.contains(",197,"))
            ProcessWithRetrofit(txtusername, txtpassword, mParam2,
                            etCustomerName.getText().toString(),
                            etStartDate.getText().toString(),
                            etEndDate.getText().toString());
        else
            Toast.makeText(context, "لا يوجد لديك صلاحية لدخول هذه الصفحة ", Toast.LENGTH_LONG).show();

        return rootView;
    }


    public void ProcessWithRetrofit(final String username, final String password, final String CourierID, final String CustomerName, final String StartDate, final String EndDate) {

        // Only emptiness is checked, with the start date before the end date; the date format
        // itself is not validated here.
        if (StartDate.length() == 0)
            Toast.makeText(context, "تأكد من كتابة تاريخ البداية", Toast.LENGTH_LONG).show();
        else if (EndDate.length() == 0)
            Toast.makeText(context, "تأكد من كتابة تاريخ النهاية", Toast.LENGTH_LONG).show();
        else
        {
            // IsOnline is re-read on each request and defaults to false when unset.
            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            Boolean IsOnline = sharedPrefs.getBoolean("IsOnline", false);
            // Shown before the call is queued and hidden first thing in both callbacks, so it
            // never stays on after a reply or a failure.
            Progress.setVisibility(View.VISIBLE);
            Call<ManifestDetailsList> call = RetrofitClient
                    .getInterfaceService().Get_ManifestDetails_ByPackageStatusID_CourierID(username, password, "1", CourierID,CustomerName,StartDate,EndDate, IsOnline);

            // enqueue runs the request off the main thread; on Android, Retrofit delivers the
            // callbacks on the main thread, so they can update views directly.
            call.enqueue(new Callback<ManifestDetailsList>() {
                @Override
                public void onResponse(Call<ManifestDetailsList> call, Response<ManifestDetailsList> response) {

                    Progress.setVisibility(View.INVISIBLE);

                    // The body is null for unsuccessful HTTP responses; getManifestList then
                    // throws, and the outer catch sets the total to 0 and shows the connection
                    // message.
                    final ManifestDetailsList Result = response.body();
                    try {
                        List = Result.getManifestList();

                        // The total is set before copying, so it reflects the server count even if
                        // some copies fail below.
                        tvTotal.setText(String.valueOf(List.size()));
                        final ArrayList<ManifestDetails> ItemsList = new ArrayList<ManifestDetails>();
                        for (ManifestDetails i : List) {
                            try {

                                // Builds a new item from the source's getters, with one
                                // constructor argument passed as null instead of copied.
                                ManifestDetails Item = new ManifestDetails(
                                        i.getID(),
                                        i.getBarcode(),
                                        i.getPieces(),
                                        i.getCustomerName(),
                                        i.getManifestNotes(),
                                        i.getChequeDate(),
                                        i.getNotDeliveredReasonID(),
                                        i.getNotDeliveredReason(),
                                        i.getTransactionID(),
                                        i.getClosedImg(),
                                        null,
                                        i.getInvoiceNo(), i.getInvoiceNo2(),
                                        i.getInvoiceNo3(), i.getInvoiceNo4(),
                                        i.gettDate(),
                                        i.getClientName()
                                );

                                ItemsList.add(Item);
                            } catch (Exception ex) {
                                // A failing item is skipped and the total is set to 0, but the
                                // loop carries on with the remaining items.
                                tvTotal.setText("0");
                            }
                        }

                        // The adapter is replaced even for an empty list, which clears any rows
                        // left from an earlier request.
                        customAdapter = new InOfficeDetailsAdapter(ItemsList, context);
                        listView.setAdapter(customAdapter);



                        if (List.size() == 0) {
                            Toast.makeText(context, "لا يوجد طرود", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        tvTotal.setText("0");
                        ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                    }
                }

                @Override
                public void onFailure(Call<ManifestDetailsList> call, Throwable t) {
                    Progress.setVisibility(View.INVISIBLE);
                    ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                    // Cancels the failed call after the user has been told about the connection
                    // problem.
                    call.cancel();
                }
            });
        }
    }

}
