/*
 * Lets a user move packages from one courier to another. On view creation it loads couriers from
 * the service into two parallel lists that back both spinners. "Show" fetches the first spinner's
 * courier's packages into ManifestDetailsItemsList, which a TransferAdapter displays, and the
 * filter button rebuilds the adapter over that same list with the typed text. "Move" checks for
 * selected items, sends their IDs with both courier IDs, then reloads the list. Stored credentials
 * and a permission string from default shared preferences gate and authenticate every request, and
 * each request is an enqueued Retrofit call whose callback updates the views.
 */
package com.prinetec.supervisor.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.prinetec.supervisor.R;
import com.prinetec.supervisor.adapter.TransferAdapter;
import com.prinetec.supervisor.model.Courier;
import com.prinetec.supervisor.model.CouriersList;
import com.prinetec.supervisor.model.ManifestDetails;
import com.prinetec.supervisor.model.ManifestDetailsList;
import com.prinetec.supervisor.model.Msg;
import com.prinetec.supervisor.services.RetrofitClient;
import com.prinetec.supervisor.util.MyGlobals;
import com.prinetec.supervisor.util.ShareClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link frmTransferPackage#newInstance} factory method to
 * create an instance of this fragment.
 */
public class frmTransferPackage extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public frmTransferPackage() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment frmTransferPackage.
     */
    public static frmTransferPackage newInstance(String param1, String param2) {
        // Passing values through setArguments rather than the constructor lets them survive when
        // the system recreates the fragment with the empty constructor.
        frmTransferPackage fragment = new frmTransferPackage();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the constructor instead of
        // newInstance, so the fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    public Context context;

    public Spinner spinner;
    public Spinner spCouriers2;
    Button btnShow;

    EditText etCustomerName;
    EditText etBarcode;
    EditText etInvoiceNo;
    Button btnFilter;

    ImageView ivClearInvoiceNo;
    ImageView ivClearBarcode;
    ImageView ivClearCustomerName;

    /**
     * Parallel lists filled together in fillCouriers: index i of CList is the name and index i of
     * CListIDs the ID of the same courier, so a spinner position can index CListIDs directly.
     */
    ArrayList<String> CList = new ArrayList<String>();
    ArrayList<Integer> CListIDs = new ArrayList<Integer>();


    public ListView lv;
    Button btnMove;
    ProgressBar Progress;

    /**
     * List holds the raw server result; ManifestDetailsItemsList holds copies with selection
     * cleared and is the list the adapter, the filter and the move code all read.
     */
    public List<ManifestDetails> List;
    ArrayList<ManifestDetails> ManifestDetailsItemsList = new ArrayList<ManifestDetails>();
    public TransferAdapter customAdapter;

    MyGlobals myGlobalsFunctions;
    SharedPreferences sharedPrefs;

    ImageView ivFilter;
    LinearLayout filterLayout;
    /**
     * FilterOnOff records whether the filter panel is shown; OpertionApplicable is recomputed by
     * GetSelectedItems just before the move button reads it.
     */
    Boolean FilterOnOff;
    Boolean OpertionApplicable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_frm_transfer_package, container, false);

        context = getContext();

        spinner = rootView.findViewById(R.id.spCouriers1);
        spCouriers2 = rootView.findViewById(R.id.spCouriers2);
        btnShow = rootView.findViewById(R.id.btnShow);

        // Runs before sharedPrefs is assigned below, which is why fillCouriers fetches the
        // preferences itself; it needs context, set just above.
        fillCouriers();

        myGlobalsFunctions = new MyGlobals(getContext());
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing credentials become empty strings; they are sent with each package request.
        txtusername = sharedPrefs.getString("txtusername", "");
        txtpassword = sharedPrefs.getString("txtpassword", "");

        lv = rootView.findViewById(R.id.lv);
        btnMove = rootView.findViewById(R.id.btnMove);
        Progress = rootView.findViewById(R.id.progressBar1);
        ivFilter= rootView.findViewById(R.id.ivFilter);
        filterLayout= rootView.findViewById(R.id.filterLayout);
        FilterOnOff=false;
        OpertionApplicable=false;

        etCustomerName= rootView.findViewById(R.id.etCustomerName);
        etBarcode= rootView.findViewById(R.id.etBarcode);
        etInvoiceNo= rootView.findViewById(R.id.etInvoiceNo);
        btnFilter= rootView.findViewById(R.id.btnFilter);

        ivClearInvoiceNo= rootView.findViewById(R.id.ivClearInvoiceNo);
        ivClearBarcode= rootView.findViewById(R.id.ivClearBarcode);
        ivClearCustomerName= rootView.findViewById(R.id.ivClearCustomerName);

        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // INVISIBLE hides the panel but keeps its space in the layout, unlike GONE.
                if(FilterOnOff)
                {
                    FilterOnOff=false;
                    filterLayout.setVisibility(View.INVISIBLE);
                }
                else
                {
                    FilterOnOff=true;
                    filterLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        btnMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Must come first so the check below sees the selections as they are now, not as
                // of the last tap.
                GetSelectedItems();
                if(OpertionApplicable)
                {
                    StartMoving();
                }
                else
                {
                    Toast.makeText(context, "يجب تحديد طرد واحد على الاقل ", Toast.LENGTH_LONG).show();
                }

            }
        });

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterListData();
            }
        });

        ivClearInvoiceNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etInvoiceNo.setText("");
            }
        });

        ivClearBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etBarcode.setText("");
            }
        });

        ivClearCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etCustomerName.setText("");
            }
        });

        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fill_list();
            }
        });
        return rootView;
    }

    /**
     * Does not call the server: it builds a fresh adapter over the already loaded list and hands
     * it the three field texts, so the matching itself is done by TransferAdapter; cleared fields
     * pass empty strings, as fill_list does.
     */
    public void FilterListData()
    {
        String CustomerName=etCustomerName.getText().toString();
        String Barcode=etBarcode.getText().toString();
        String InvoiceNo=etInvoiceNo.getText().toString();
        lv.setAdapter(null);
        customAdapter = new TransferAdapter(ManifestDetailsItemsList, context,CustomerName,Barcode,InvoiceNo);
        lv.setAdapter(customAdapter);
    }

    public void StartMoving()
    {
        String Permissions = sharedPrefs.getString("Permissions", "");
        // Permission codes are matched with commas on both sides, so ",12,199,5," allows the move
        // while ",1990," does not.
        Boolean IsAllow = Permissions.contains(",199,");
        if (! IsAllow) {
            Toast.makeText(context, "لا يوجد لديك صلاحية لنقل الطرود ",Toast.LENGTH_LONG ).show();
            return;
        }

        // Spinner positions index CListIDs, giving courier IDs that are compared as strings to
        // refuse a move to the same courier.
        String oldcourier = String.valueOf(CListIDs.get(spinner.getSelectedItemPosition()));
        String newcourier = String.valueOf(CListIDs.get(spCouriers2.getSelectedItemPosition()));
        if(oldcourier.equals(newcourier))
        {
            Toast.makeText(context, "لا يمكن النقل لنفس السائق ... اختر سائق اخر",Toast.LENGTH_LONG ).show();
            return;
        }

        // Builds a comma-wrapped ID list: with items 7 and 12 selected the result is ",7,12,".
        String ManifestDetailsIDS=",";
        for (ManifestDetails i : ManifestDetailsItemsList) {
            if(i.getIsSelected())
            {
                ManifestDetailsIDS+=i.getID()+",";
            }
        }

        // Sends the stored credentials, source and target courier IDs and the ID list in one
        // request.
        Call<Msg> call = RetrofitClient.getInterfaceService().Update_ManifestDetails_CourierID(txtusername, txtpassword,oldcourier,newcourier,ManifestDetailsIDS);
        Callback<Msg> callback = new Callback<Msg>() {
            @Override
            public void onResponse(Call<Msg> call, Response<Msg> response){
                Progress.setVisibility(View.INVISIBLE);
                // error responses carry no body
                ShareClass.message(context, response.body() == null ? "تأكد من الاتصال بخادم المعلومات " : response.body().getMsg());
                // Reloading from the server drops moved packages from the list and, since
                // fill_list copies items unselected, clears all selections; OpertionApplicable is
                // reset to match.
                fill_list();
                OpertionApplicable=false;
            }

            @Override
            public void onFailure(Call<Msg> call, Throwable t) {
                // On network failure the list is left as it was, so the same selection can be sent
                // again.
                Progress.setVisibility(View.INVISIBLE);
                ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");

                // cancel a call
                call.cancel();
            }
        };
        call.enqueue(callback);
    }

    /**
     * Sets OpertionApplicable to true only when at least one loaded item is selected; an empty or
     * unselected list gives false.
     */
    public void GetSelectedItems()
    {
        Integer Count=0;
        for (ManifestDetails i : ManifestDetailsItemsList) {
            if(i.getIsSelected())
            {
                Count++;
            }
        }
        if(Count>0)
        {
            OpertionApplicable=true;
        }
        else
        {
            OpertionApplicable=false;
        }
    }

    /**
     * Needs permission code 198 in the same comma format as StartMoving; IsOnline defaults to
     * false and is passed to the server.
     */
    public void fill_list() {
        String Permissions = sharedPrefs.getString("Permissions", "");
        Boolean IsOnline = sharedPrefs.getBoolean("IsOnline", false);
        Boolean IsAllow = Permissions.contains(",198,");
        if (! IsAllow) {
            Toast.makeText(context, "لا يوجد لديك صلاحية لدخول هذه الصفحة ",Toast.LENGTH_LONG ).show();
            return;
        }
        // The position is -1 when the spinner has no items, which would make CListIDs.get fail
        // below.
        if (spinner.getSelectedItemPosition() < 0) {
            // the couriers have not loaded
            ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
            return;
        }
        // Clearing the adapter first keeps stale rows from showing while the request runs.
        lv.setAdapter(null);
        Progress.setVisibility(View.VISIBLE);
        String val = String.valueOf(CListIDs.get(spinner.getSelectedItemPosition()));
         // Asks for package status "2" for the chosen courier with empty customer, barcode and
         // invoice strings; text filtering is then done locally by FilterListData.
         Call<ManifestDetailsList> call = RetrofitClient.getInterfaceService().Get_ManifestDetails_ByPackageStatusID_CourierID_CustomerName_Barcode_InvoiceNo(txtusername, txtpassword,"2",val,"","","",IsOnline);
         Callback<ManifestDetailsList> callback = new Callback<ManifestDetailsList>() {
            @Override
            public void onResponse(Call<ManifestDetailsList> call, Response<ManifestDetailsList> response) {
                Progress.setVisibility(View.INVISIBLE);
                // Retrofit gives a null body for non-success HTTP responses, so those show the
                // connection message.
                if (response.body() == null) {
                    ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                    return;
                }
                List = response.body().getManifestList();
                // Cleared before refilling so repeated "Show" taps do not duplicate rows.
                ManifestDetailsItemsList.clear();
                for (ManifestDetails i : List) {
                    // Each item is copied with selection set to false, so a fresh load starts with
                    // nothing selected.
                    ManifestDetails mm = new ManifestDetails(i.getID(), i.getBarcode(), i.getPieces(),i.getCustomerName(),
                            i.getManifestNotes(),i.getChequeDate(), i.getNotDeliveredReasonID(),i.getNotDeliveredReason(),
                            i.getTransactionID(), i.getClosedImg(),false,
                            i.getInvoiceNo(), i.getInvoiceNo2(),
                            i.getInvoiceNo3(), i.getInvoiceNo4(),i.gettDate(),i.getClientName());
                    ManifestDetailsItemsList.add(mm);
                }
                customAdapter = new TransferAdapter(ManifestDetailsItemsList, context,"","","");
                lv.setAdapter(customAdapter);
                // The adapter is still set for an empty result, so the list view ends up empty and
                // a toast explains why.
                if(List.size()==0)
                {
                    Toast.makeText(context, "لا يوجد طرود",Toast.LENGTH_LONG ).show();
                }
            }

            @Override
            public void onFailure(Call<ManifestDetailsList> call, Throwable t) {
                Progress.setVisibility(View.INVISIBLE);
                ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");

                // cancel a call
                call.cancel();
            }
        };
        call.enqueue(callback);
    }


    /**
     * Set in onCreateView from shared preferences and read by fill_list and StartMoving.
     */
    String txtusername;
    String txtpassword;
    private void fillCouriers() {
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Couriers are requested by the stored user type, -1 when none is stored.
        Call<CouriersList> call = RetrofitClient.getInterfaceService().Get_Couriers( sharedPrefs.getInt("UserTypeID",-1));
        Callback<CouriersList> callback = new Callback<CouriersList>() {


            @Override
            public void onResponse(Call<CouriersList> call, Response<CouriersList> response) {
                if (response.body() == null) {
                    ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");
                    return;
                }
                // a view made again keeps these lists: fill them anew
                CList.clear();
                CListIDs.clear();
                for (Courier i : response.body().getCouriers()) {
                    CList.add(i.getName());
                    CListIDs.add(i.getID());
                }

                // One adapter serves both spinners, so both list the same couriers in the same
                // order as CListIDs.
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, CList);
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter1);
                spCouriers2.setAdapter(adapter1);

            }

            @Override
            public void onFailure(Call<CouriersList> call, Throwable t) {

                // On failure the spinners stay without items, so fill_list's position check
                // returns early instead of indexing an empty list.
                ShareClass.message(context, "تأكد من الاتصال بخادم المعلومات ");

                // cancel a call
                call.cancel();

            }


        };

        call.enqueue(callback);

    }

}
