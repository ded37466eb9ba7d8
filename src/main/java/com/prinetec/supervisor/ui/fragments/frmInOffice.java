/*
 * Lists couriers and their package counts for one package status, for the signed-in user.
 * onCreateView binds the header views, applies the bold font and fetches data only when the stored
 * permission string contains ",217,"; otherwise a toast is shown and nothing is requested.
 * ProcessWithRetrofit sends the stored username and password together with the fixed status ID
 * "1", then copies each returned ResultItem (ID, package count, courier name) into a new list for
 * InOfficeAdapter. Progress is shown before the request and hidden in both callbacks.
 */
package com.prinetec.supervisor.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.prinetec.supervisor.R;
import com.prinetec.supervisor.adapter.InOfficeAdapter;
import com.prinetec.supervisor.model.ResultItem;
import com.prinetec.supervisor.model.ResultList;
import com.prinetec.supervisor.services.RetrofitClient;
import com.prinetec.supervisor.util.MyGlobals;
import com.prinetec.supervisor.util.ShareClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class frmInOffice extends Fragment {
    MyGlobals myGlobalsFunctions;
    SharedPreferences sharedPrefs;
    /**
     * Raw list from the last successful response; its size decides whether the empty toast is
     * shown.
     */
    public List<ResultItem> List;
    String txtusername, txtpassword;
    public Context context;
    public InOfficeAdapter customAdapter;
    public ListView lv;
    public TextView tvTitle2,tvCustomerName,tvPackagesCount,tvDetails;
    ProgressBar Progress;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    public frmInOffice() {
        // Required empty public constructor
    }
    /**
     * Stores both strings in the argument bundle so they survive the fragment being recreated.
     */
    public static frmInOffice newInstance(String param1, String param2) {
        frmInOffice fragment = new frmInOffice();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_frm_in_office, container, false);
        context = getContext();
        Typeface typeface = ResourcesCompat.getFont(context, R.font.light);
        Typeface typefacebold = ResourcesCompat.getFont(context, R.font.bold);
        myGlobalsFunctions =new MyGlobals(getContext());
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Both credentials default to empty strings when nothing is stored and are sent as they
        // are.
        txtusername = sharedPrefs.getString("txtusername", "");
        txtpassword = sharedPrefs.getString("txtpassword", "");
        // The explicit casts are redundant with generic findViewById but harmless; each id must
        // exist in fragment_frm_in_office or the setTypeface calls below throw.
        lv = (ListView) rootView.findViewById(R.id.lv);
        tvCustomerName = (TextView) rootView.findViewById(R.id.tvCustomerName);
        tvPackagesCount = (TextView) rootView.findViewById(R.id.tvPackagesCount);
        tvDetails = (TextView) rootView.findViewById(R.id.tvDetails);
        tvTitle2 = (TextView) rootView.findViewById(R.id.tvTitle2);
        Progress = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        tvTitle2.setTypeface(typefacebold);
        tvCustomerName.setTypeface(typefacebold);
        tvPackagesCount.setTypeface(typefacebold);
        tvDetails.setTypeface(typefacebold);
        String Permissions = sharedPrefs.getString("Permissions", "");

        // Matches only the whole comma-delimited entry: ",2170," does not contain ",217,", and
        // neither does a bare "217" with no comma on either side.
        if (Permissions.contains(",217,")) {
            ProcessWithRetrofit(txtusername, txtpassword);
        } else {
            Toast.makeText(context, "لا يوجد لديك صلاحية لدخول هذه الصفحة ", Toast.LENGTH_LONG).show();
        }
        // Returned even when the permission check fails, leaving the list empty behind the toast.
        return rootView;
    }
    private void ProcessWithRetrofit(String username , String password) {

        Progress.setVisibility(View.VISIBLE);
        // The third argument is passed as the fixed string "1"; changing it changes which packages
        // the server returns.
        Call<ResultList> call = RetrofitClient.getInterfaceService().Get_Couriers_Packages_ByPackageStatusID(username,password , "1");
        // Retrofit runs the call in the background and posts both callbacks to the main thread, so
        // views are updated directly.
        call.enqueue(new Callback<ResultList>() {
            @Override
            public void onResponse(Call<ResultList> call, Response<ResultList> response) {
                Progress.setVisibility(View.INVISIBLE);
                ResultList Result = response.body();
                // error responses carry no body
                if (Result == null) {
                    ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                    return;
                }
                // The loop below copies only ID, package count and courier name into new
                // ResultItem objects for the adapter.
                List = Result.getResultList();
                ArrayList<ResultItem> ResultItemsList = new ArrayList<>();

                for(ResultItem i : List){
                    ResultItem currentItem = new ResultItem(i.getID(), i.getPackages(), i.getCourierName());
                    ResultItemsList.add(currentItem);
                }

                // Each response sets a new adapter, so an earlier list is replaced, not extended.
                customAdapter = new InOfficeAdapter(ResultItemsList, context);
                lv.setAdapter(customAdapter);

                // An empty list still installs an empty adapter above, so the toast shows over a
                // cleared list.
                if(List.size()==0){
                    Toast.makeText(context, "لا يوجد طرود", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(Call<ResultList> call, Throwable t) {
                Progress.setVisibility(View.INVISIBLE);
                // Network and conversion errors end here with the same connection message as a
                // missing body.
                ShareClass.message(context , "تأكد من الاتصال بخادم المعلومات ");
                call.cancel();
            }
        });
    }

}
