/*
 * Login screen that prefills stored credentials and keeps the messaging token in default shared
 * preferences. On login it checks the input and network, then sends username, password and token
 * to the login service. A successful reply with permission code 195 saves the user's id, type,
 * permissions, name and credentials, starts MainMenu and finishes this screen; every other outcome
 * only shows a message. The token arrives asynchronously, so a login sent before it is saved
 * carries an empty token.
 */
package com.prinetec.supervisor.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.prinetec.supervisor.R;
import com.prinetec.supervisor.adapter.WebServiceInterface;
import com.prinetec.supervisor.model.LoginInfo;
import com.prinetec.supervisor.services.RetrofitClient;
import com.prinetec.supervisor.util.MyGlobals;
import com.prinetec.supervisor.util.ShareClass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    Button btnLogin;
    EditText etUserName, etPassword;
    MyGlobals myGlobalsFunctions;
    ProgressBar Progress;
    /**
     * Default preferences shared with other screens; they hold the credentials, the messaging
     * token and the logged-in user's data.
     */
    SharedPreferences sharedPrefs;

    TextView tvTitle,tvTitle2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws. Together with
        // the fullscreen flag it hides the title and status bars.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        myGlobalsFunctions = new MyGlobals(getApplicationContext());
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        Typeface typeface = ResourcesCompat.getFont(this, R.font.light);
        Typeface typefacebold = ResourcesCompat.getFont(this, R.font.bold);

        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle2 = findViewById(R.id.tvTitle2);

        Progress = findViewById(R.id.progressBar1);

        tvTitle.setTypeface(typefacebold);
        tvTitle2.setTypeface(typefacebold);

        etUserName.setTypeface(typeface);
        etPassword.setTypeface(typeface);
        btnLogin.setTypeface(typefacebold);

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // These are the credentials saved by the last successful login; on first run the empty
        // defaults leave both fields blank.
        String txtusername = sharedPrefs.getString("txtusername", "");
        String txtpassword = sharedPrefs.getString("txtpassword", "");

        etUserName.setText(txtusername);
        etPassword.setText(txtpassword);

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure no token is stored, so the login request sends an empty token
                        // unless one was saved earlier.
                        if (!task.isSuccessful()) {
                            Log.w("ContentValues", "getInstanceId failed", task.getException());
                            return;
                        }

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("Token", token);
                        // commit writes synchronously, so the token is in the preferences before
                        // the callback returns.
                        editor.commit();

                    }
                });

        // Lets Firebase Messaging generate its token automatically at app start.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);


    }

    /**
     * Checks run in order: empty username, then empty password, then network availability. Only
     * when all pass is the request sent, with the progress bar shown until the reply arrives.
     */
    public void Login(View view) {
        if (etUserName.getText().length() == 0) {
            ShareClass.message(getApplicationContext(), "يرجى ادخال اسم المستخدم");
            etUserName.requestFocus();
        } else if (etPassword.getText().length() == 0) {
            ShareClass.message(getApplicationContext(), "يرجى ادخال كلمة السر");
            etPassword.requestFocus();

        } else if (myGlobalsFunctions.isNetworkAvailable()) {
            // The try covers only building and queuing the request; network errors arrive later in
            // onFailure.
            try {

                Progress.setVisibility(View.VISIBLE);
                // IsNotification is false here, so no sheet number or barcode is forwarded to
                // MainMenu.
                ProcessWithRetrofit(etUserName.getText().toString(), etPassword.getText().toString(), false, "", "");

            } catch (Exception e) {
                Progress.setVisibility(View.INVISIBLE);
                ShareClass.message(getApplicationContext(), "حدث خطا في عملية الاتصال بشبكة الانترنت");
            }
        } else {
            ShareClass.message(getApplicationContext(), "تأكد من الاتصال بخادم المعلومات ");
            Progress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends the login asynchronously, and Retrofit delivers the callbacks on the main thread so
     * they can touch views. Preference edits are collected in one editor and committed only after
     * a successful, permitted login.
     */
    private void ProcessWithRetrofit(String username, String password, Boolean IsNotification, String SheetNo, String BarCode) {

        final SharedPreferences.Editor editor = sharedPrefs.edit();

        WebServiceInterface service = RetrofitClient.getInterfaceService();
        Call<LoginInfo> result = service.Check_SuperVisorLogin(username, password, sharedPrefs.getString("Token", ""));
        result.enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                Progress.setVisibility(View.INVISIBLE);
                LoginInfo Result = response.body();
                // error responses carry no body
                if (Result == null) {
                    ShareClass.message(getApplicationContext(), "تأكد من الاتصال بخادم المعلومات ");
                } else if (Result.getID().equals(-1)) {
                    ShareClass.message(getApplicationContext(), Result.getMsg());

                } else {

                    // Permissions is a comma-delimited code list, and searching with commas on
                    // both sides matches only the whole code. So ",12,195,40," passes while
                    // ",1195," does not, and a list without outer commas never matches its first
                    // or last code.
                    if (!Result.getPermissions().contains(",195,")) {
                        ShareClass.message(getApplicationContext(), "لا تمتلك الصلاحية الكافية للدخول ");
                    } else {

                        editor.putString("txtusername", etUserName.getText().toString());
                        editor.putString("txtpassword", etPassword.getText().toString());

                        editor.putString("ID", Result.getID().toString());
                        editor.putInt("UserTypeID", Result.getUserTypeID());
                        editor.putString("Permissions", Result.getPermissions());

                        // User type 4 is stored as online; any other type is stored as offline.
                        if (Result.getUserTypeID().equals(4)) {
                            editor.putBoolean("IsOnline", true);

                        } else {
                            editor.putBoolean("IsOnline", false);
                        }

                        editor.putString("Name", Result.getName());

                        Intent intent = new Intent(getApplicationContext(), MainMenu.class);
                        if (IsNotification) {
                            intent.putExtra("SheetNo", SheetNo);
                            intent.putExtra("Barcode", BarCode);
                        }

                        // Committed before starting MainMenu so the next screen reads the new
                        // values; finish then removes the login screen from the back stack.
                        editor.commit();
                        startActivity(intent);
                        finish();
                    }
                }

            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                Progress.setVisibility(View.INVISIBLE);
                ShareClass.message(getApplicationContext(), "تأكد من الاتصال بخادم المعلومات ");
                call.cancel();
            }
        });
    }


}
