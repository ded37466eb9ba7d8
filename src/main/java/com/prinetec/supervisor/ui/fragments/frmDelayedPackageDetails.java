/*
 * Shows the delayed packages of a single courier. The host passes a display label and a courier ID
 * as fragment arguments. onCreateView reads the stored username and password from default shared
 * preferences, binds the views and starts an asynchronous Retrofit request filtered by that
 * courier. The response fills the list through DelayedPackagesDetailsAdapter and shows the item
 * count; an exception while reading it, including an empty body, falls back to a count of 0 and a
 * connection message. The back arrow puts frmDelayedPackages into the same container.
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
import com.prinetec.supervisor.adapter.DelayedPackagesDetailsAdapter;
import com.prinetec.supervisor.model.DelayedDetails;
import com.prinetec.supervisor.model.DelayedDetailsList;
import com.prinetec.supervisor.services.RetrofitClient;
import com.prinetec.supervisor.util.MyGlobals;
import com.prinetec.supervisor.util.ShareClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class frmDelayedPackageDetails extends Fragment {
    MyGlobals myGlobalsFunctions;
    SharedPreferences sharedPrefs;
    /**
     * Raw list from the last response, kept so its size can drive both the total label and the
     * empty-list toast; it is replaced on every response that parses.
     */
    public List<DelayedDetails> List;
    String txtusername, txtpassword;
    public Context context;
    public DelayedPackagesDetailsAdapter customAdapter;
    public ListView lv;
    public TextView tvTitle2 ;
    public TextView tvTotal ;
    ProgressBar Progress;
    ImageView ivback ;
    LinearLayout filterLayout;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Label appended to the title; if the fragment was created without arguments it stays null and
     * the title ends in the text "null".
     */
    private String mParam1;
    /**
     * Courier ID sent to the server as the filter for the request.
     */
    private String mParam2;
    public frmDelayedPackageDetails() {
        // Required empty public constructor
    }
    /**
     * Stores both values in the argument bundle so they survive the fragment being recreated:
     * param1 becomes the title label and param2 the courier ID.
     */
    public static frmDelayedPackageDetails newInstance(String param1, String param2) {
        frmDelayedPackageDetails fragment = new frmDelayedPackageDetails();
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
        View rootView = inflater.inflate(R.layout.fragment_frm_delayed_package_details, container, false);
        context = getContext();
        Typeface typefacebold = ResourcesCompat.getFont(context, R.font.bold);
        myGlobalsFunctions = new MyGlobals(getContext());
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing credentials default to empty strings and are still sent to the server as they
        // are.
        txtusername = sharedPrefs.getString("txtusername", "");
        txtpassword = sharedPrefs.getString("txtpassword", "");
        lv = rootView.findViewById(R.id.lv);
        tvTitle2 = rootView.findViewById(R.id.tvTitle2);
        Progress = rootView.findViewById(R.id.progressBar1);
        ivback = rootView.findViewById(R.id.ivback);
        tvTitle2.setTypeface(typefacebold);
        tvTitle2.setText( "تفاصيل الطرود المتاخرة / " + mParam1);
        tvTotal = rootView.findViewById(R.id.tvTotal);
        filterLayout = rootView.findViewById(R.id.filterLayout);

        String Permissions = sharedPrefs.getString("Permissions", "");

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frmDelayedPackages newFragment = frmDelayedPackages.newInstance("","");
                // The cast requires the hosting activity to be an AppCompatActivity;
                // addToBackStack lets the system back button reverse this replace and return to
                // the details screen.
                FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, newFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        // Called last, so every view the callbacks write to is already bound.
        ProcessWithRetrofit(txtusername, txtpassword, mParam2);
        return rootView;
    }
    private void ProcessWithRetrofit(String username , String password , String CourierID) {
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Stays visible until one of the two callbacks hides it.
        Progress.setVisibility(View.VISIBLE);
        Call<DelayedDetailsList> call = RetrofitClient.getInterfaceService().GetManifestDetails_DelayedPackagesByCourierID(username,password , CourierID );
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can update views directly.
        call.enqueue(new Callback<DelayedDetailsList>() {
            @Override
            public void onResponse(Call<DelayedDetailsList> call, Response<DelayedDetailsList> response) {
                Progress.setVisibility(View.INVISIBLE);
                // body() is null for non-2xx responses; the dereference on the next line then
                // throws, and the outer catch handles it.
                DelayedDetailsList Result = response.body();
                try {
                    List = Result.getDelayedDetailsList();
                    tvTotal.setText(String.valueOf(List.size()));
                    ArrayList<DelayedDetails> ItemsList = new ArrayList<>();

                    for(DelayedDetails i : List){
                        try {

                            // Copies each item field by field into a new DelayedDetails, passing
                            // null in the eleventh position instead of a value taken from the
                            // source item.
                            DelayedDetails currentItem = new DelayedDetails(i.getID(), i.getBarcode(), i.getPieces(), i.getCustomerName(),i.getManifestNotes(), i.getChequeDate(), i.getNotDeliveredReasonID(), i.getNotDeliveredReason(),i.getTransactionID() ,i.getClosedImg(),null   ,i.getInvoiceNo() ,i.getInvoiceNo2() ,i.getInvoiceNo3() ,i.getInvoiceNo4() ,i.gettDate() ,i.getClientName() , i.getDelayedTime());
                            ItemsList.add(currentItem);
                        }
                        catch(Exception err){
                            tvTotal.setText("0");

                        }
                    }

                    // A fresh adapter replaces any earlier one, so an empty response clears a list
                    // shown before.
                    customAdapter = new DelayedPackagesDetailsAdapter(ItemsList, context);
                    lv.setAdapter(customAdapter);

                    if(List.size()==0){
                        Toast.makeText(context, "لا يوجد طرود", Toast.LENGTH_LONG).show();
                    }
                }
                catch(Exception err){
                    // Reached when the body or its list is null; the list view keeps whatever
                    // adapter it already had.
                    tvTotal.setText("0");
                    ShareClass.message(context , "تأكد من الاتصال بخادم المعلومات ");
                }

            }
            @Override
            public void onFailure(Call<DelayedDetailsList> call, Throwable t) {

                // Hiding the spinner first keeps it from staying up after a network or conversion
                // failure.
                Progress.setVisibility(View.INVISIBLE);
                ShareClass.message(context , "تأكد من الاتصال بخادم المعلومات ");
                call.cancel();
            }
        });
    }
}
