/*
 * Shows a filterable list of notifications fetched from a remote service through Retrofit.
 * onCreateView binds the views, wires the date pickers and filter toggle, fills the default range
 * of the last seven days and starts fill_Category. fill_Category loads the category spinner and
 * then makes the first ProcessWithRetrofit request with status -1 and the category at the
 * spinner's selected position. Later the search button makes the same request with the user's
 * filter values. The two category lists, the date fields and the stored credentials are fragment
 * fields shared by the listeners and the network callbacks.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.prinetec.supervisor.R;
import com.prinetec.supervisor.adapter.NotificatinAdapter;
import com.prinetec.supervisor.model.Categories;
import com.prinetec.supervisor.model.Category;
import com.prinetec.supervisor.model.Notification;
import com.prinetec.supervisor.model.NotificationList;
import com.prinetec.supervisor.services.RetrofitClient;
import com.prinetec.supervisor.util.MyGlobals;
import com.prinetec.supervisor.util.ShareClass;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class frmNotifications extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Puts both strings in the argument Bundle so that onCreate can read them back into mParam1
     * and mParam2 when the fragment is recreated.
     */
    public static frmNotifications newInstance(String param1, String param2) {
        frmNotifications fragment = new frmNotifications();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ListView listView;
    ImageView ivFilter;
    LinearLayout filterLayout;
    MyGlobals myGlobalsFunctions;
    public Context context;
    ProgressBar Progress;
    public List<Notification> List;
    public NotificatinAdapter customAdapter;
    /**
     * Scratch values written by both date-picker listeners just before each dialog opens, so they
     * always hold the date of the last click, not the chosen date.
     */
    public int mYear, mMonth, mDay;
    Button btnSearch,
            etEndDate,
            etStartDate;
    Spinner spCategories,
            spStatus;
    /**
     * Runs parallel to CategoryList: the ID at index i belongs to the spinner label at index i.
     * Index 0 is the added -1 entry.
     */
    ArrayList<Integer> CategoryIDsList = new ArrayList<>();
    ArrayList<String> CategoryList = new ArrayList<>();
    /**
     * Tracks whether the filter panel is shown. ivFilter's click flips it and filterLayout's
     * visibility together.
     */
    Boolean FilterOnOff = false;
    /**
     * The spinner position maps to a status ID in the search click: 0 gives -1, 1 gives 0 and 2
     * gives 1.
     */
    String StatusList[] = {"الجميع", "غير مقروء", "مقروء"};
    ImageView ivClearStartDate, ivClearEndDate;
    TextView tvCategory, tvStatus, tvStartDate, tvEndDate, tvCustomerName;
    private int mHour;
    private int mMinute;
    SharedPreferences sharedPrefs;
    String txtusername, txtpassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_frm_notifications, container, false);
        context = getContext();
        Typeface tf = ResourcesCompat.getFont(context, R.font.light);
        ResourcesCompat.getFont(context, R.font.bold);
        myGlobalsFunctions = new MyGlobals(getContext());
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Both default to an empty string when nothing is stored, and the fragment sends them
        // as-is with every notification request.
        txtusername = sharedPrefs.getString("txtusername", "");
        txtpassword = sharedPrefs.getString("txtpassword", "");
        listView = rootView.findViewById(R.id.lv);
        ivFilter = rootView.findViewById(R.id.ivFilter);
        filterLayout = rootView.findViewById(R.id.filterLayout);
        tvStartDate = rootView.findViewById(R.id.tvStartDate);
        tvCustomerName = rootView.findViewById(R.id.tvCustomerName);
        tvEndDate = rootView.findViewById(R.id.tvEndDate);
        btnSearch = rootView.findViewById(R.id.btnSearch);
        etEndDate = rootView.findViewById(R.id.etEndDate);
        etStartDate = rootView.findViewById(R.id.etStartDate);
        spCategories = rootView.findViewById(R.id.spCategories);
        spStatus = rootView.findViewById(R.id.spStatus);
        ivClearStartDate = rootView.findViewById(R.id.ivClearStartDate);
        ivClearEndDate = rootView.findViewById(R.id.ivClearEndDate);

        tvCategory = rootView.findViewById(R.id.tvCategory);
        tvStatus = rootView.findViewById(R.id.tvStatus);

        tvCategory.setTypeface(tf);
        tvStatus.setTypeface(tf);
        tvStartDate.setTypeface(tf);
        tvEndDate.setTypeface(tf);

        Progress = rootView.findViewById(R.id.progressBar1);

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
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FilterOnOff) {
                    FilterOnOff = false;
                    // INVISIBLE hides the panel but keeps its space in the layout, unlike GONE.
                    filterLayout.setVisibility(View.INVISIBLE);

                } else {
                    FilterOnOff = true;
                    filterLayout.setVisibility(View.VISIBLE);

                }
            }
        });
        // Read once here and captured by the search listener, so later changes to the stored value
        // are not seen until the view is created again.
        String Permissions = sharedPrefs.getString("Permissions", "");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, StatusList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spStatus.setAdapter(adapter);

        //*****************************************************
        //********** fill categories spinner from retrofit   *****
        //*****************************************************
        fill_Category();

        etStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // The dialog always opens on today's date, not on the date already in the field.
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based and no zero padding is added. Day 5 with
                        // monthOfYear 2 gives "5-3-" plus the year. The default dates below use
                        // "dd-MM-yyyy" and would give "05-03-" instead.
                        etStartDate.setText(dayOfMonth + "-"
                                + (monthOfYear + 1) + "-" + year);

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });

        etEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Same formatting as the start date: one-based month, no padding,
                        // day-month-year order.
                        etEndDate.setText(dayOfMonth + "-"
                                + (monthOfYear + 1) + "-" + year);

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });
        //********************how to get current and 7 day ago in android an string format********************
        Calendar c = Calendar.getInstance();
        // Locale.ENGLISH keeps ASCII digits whatever the device locale is, so the server receives
        // a parseable string.
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String end_date = df.format(c.getTime());
        // Moves the calendar back seven days after the end date has been formatted. The range
        // therefore runs from a week ago to today.
        c.add(Calendar.DATE, -7);
        String start_date = df.format(c.getTime());
        etEndDate.setText(end_date);
        etStartDate.setText(start_date);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The commas make this a whole-token match. A stored ",1200," does not contain
                // ",200,", so it is refused. The stored list must have a comma before and after
                // each code, or a lone "200" at either end will not match.
                if (Permissions.contains(",200,")) {
                    int StatusID;
                    if (spStatus.getSelectedItemPosition() == 0)
                        StatusID = -1;
                    else if (spStatus.getSelectedItemPosition() == 1)
                        StatusID = 0;
                    else
                        StatusID = 1;

                    // Shown first and hidden again on each validation failure below. On the
                    // success path, ProcessWithRetrofit sets it visible again and hides it in its
                    // callbacks.
                    Progress.setVisibility(View.VISIBLE);
                    if (etStartDate.getText().toString().length() == 0) {
                        Progress.setVisibility(View.INVISIBLE);
                        ShareClass.message(context, "ادخل تاريخ البداية");
                    } else if (etEndDate.getText().toString().length() == 0) {
                        Progress.setVisibility(View.INVISIBLE);
                        ShareClass.message(context, "ادخل تاريخ النهاية");
                    } else if (spCategories.getSelectedItemPosition() < 0) {
                        // the categories have not loaded
                        Progress.setVisibility(View.INVISIBLE);
                        ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                    } else
                        ProcessWithRetrofit(txtusername, txtpassword, StatusID, CategoryIDsList.get(spCategories.getSelectedItemPosition()), etStartDate.getText().toString(), etEndDate.getText().toString());
                } else
                    Toast.makeText(context, "لا يوجد لديك صلاحية لدخول هذه الصفحة ", Toast.LENGTH_LONG).show();

            }
        });

        return rootView;
    }


    /**
     * Sends the filter values with the fixed value 3 and, on success, replaces the list adapter
     * with the notifications received. Each call makes a new request. The adapter from whichever
     * response arrives last is the one left showing.
     */
    public void ProcessWithRetrofit(String username, String password, Integer Status, Integer CategoryID, String StartDate, String EndDate) {

        Progress.setVisibility(View.VISIBLE);
        Call<NotificationList> call = RetrofitClient.getInterfaceService().Get_Notifications(username, password, 3, CategoryID, Status, StartDate, EndDate);
        call.enqueue(new Callback<NotificationList>() {
            @Override
            public void onResponse(Call<NotificationList> call, final Response<NotificationList> response) {
                Progress.setVisibility(View.INVISIBLE);
                // error responses carry no body
                if (response.body() == null) {
                    ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                    return;
                }
                List = response.body().getNotifications();
                ArrayList<Notification> ItemsList = new ArrayList<>();
                // Copies each Notification into a new ArrayList through the seven-argument
                // constructor. The adapter gets that list, while the List field keeps the
                // service's list.
                for (Notification i : List) {
                    ItemsList.add(new Notification(i.getID(), i.getManifestDetailsID(), i.getUserID(), i.getTitle(), i.getDetails(), i.getSeen(), i.getNotificationTime()));
                }
                customAdapter = new NotificatinAdapter(ItemsList, context);
                listView.setAdapter(customAdapter);
                // Checked after the adapter is set, so an empty result also clears any earlier
                // rows before the toast appears.
                if (List.size() == 0) {
                    Toast.makeText(context, "لا يوجد تنبيهات", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<NotificationList> call, Throwable t) {
                Progress.setVisibility(View.INVISIBLE);
                ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                // Reached on network or conversion failure. The list and the spinners keep their
                // previous contents.
                call.cancel();
            }
        });

    }


    //********************************************************
    //************** fill category from retrofit *************
    //********************************************************
    private void fill_Category() {
        // Uses the same fixed value 3 as the notifications request.
        Call<Categories> call = RetrofitClient.getInterfaceService().Get_NotificationCategories(3);
        call.enqueue(new Callback<Categories>() {
            @Override
            public void onResponse(Call<Categories> call, Response<Categories> response) {
                if (response.body() == null) {
                    ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                    return;
                }
                List<Category> categoryItems = response.body().getCategories();
                // a view made again keeps these lists: fill them anew
                CategoryList.clear();
                CategoryIDsList.clear();
                // The -1 ID paired with the first label acts as the no-category filter at spinner
                // position 0.
                CategoryList.add("الجميع");
                CategoryIDsList.add(-1);
                // Each category adds its label and its ID at the same index, which keeps the two
                // lists aligned for the lookups in the search click and below.
                for (Category i : categoryItems) {
                    CategoryList.add(i.getDetails());
                    CategoryIDsList.add(i.getID());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, CategoryList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spCategories.setAdapter(adapter);
                // Right after setAdapter on a non-empty list the spinner selects position 0, so
                // this first load normally asks for ID -1 with status -1 over the default week.
                // Any later load only happens through the search button.
                ProcessWithRetrofit(txtusername, txtpassword, -1, CategoryIDsList.get(spCategories.getSelectedItemPosition()), etStartDate.getText().toString(), etEndDate.getText().toString());

            }

            @Override
            public void onFailure(Call<Categories> call, Throwable t) {
                // On failure the spinner stays without an adapter. The search button then reports
                // the connection message instead of searching.
                ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                call.cancel();
            }
        });

    }


}
