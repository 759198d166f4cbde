/*
 * Login screen that goes straight to the welcome screen when a session flag is already set, and
 * otherwise collects an employee ID and hands it to LoginPresenter. The presenter calls back into
 * showLoader, getTokenSuccess or showMessage, and dismissLoader. getTokenSuccess parses the reply
 * and, on success, stores the user fields and the connected flag in SessionPreference, which is
 * what triggers the early skip on later launches.
 */
package com.example.lenovo.sam.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.lenovo.sam.CommonClass.SessionPreference;
import com.example.lenovo.sam.CommonClass.Utils;
import com.example.lenovo.sam.R;
import com.example.lenovo.sam.Volley.TransparentProgressDialog;
import com.example.lenovo.sam.Welcome.Welcome;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity implements ILoginView {
    private EditText employeeID;
    private Button login;
    private LoginPresenter loginPresenter;
    private TransparentProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        employeeID = findViewById(R.id.employeeID);
        login = findViewById(R.id.login);
        loginPresenter = new LoginPresenter(this, this);
        // Set by getTokenSuccess after a successful login, so a returning user bypasses this form
        // and this activity closes.
        if (SessionPreference.getConnected(Login.this)) {
            startActivity(new Intent(Login.this, Welcome.class));
            finish();
        }
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String employeeid=employeeID.getText().toString();
                // An empty ID is rejected locally with no network call; whitespace is not trimmed
                // and counts as input.
                if(employeeid.isEmpty())
                {
                    Utils.showToast(Login.this,"Please Enter Employee ID");
                }else {
                    // The connection key is the fixed value SAMS, the same one SpecialUpdate
                    // sends.
                    loginPresenter.sendCredentials("SAMS", employeeid);
                }
            }
        });
    }

    @Override
    public void getTokenSuccess(String token) {
        try {
            // The reply must be a JSON array whose first object carries the result; a malformed
            // body, an empty array or a missing key throws JSONException, which is only printed,
            // so the user sees no message.
            JSONArray jsonArray = new JSONArray(token);
            JSONObject json = jsonArray.getJSONObject(0);
            // Only a MessageID of exactly "1" counts as accepted; any other value shows the
            // server's MessageString instead.
            if (json.getString("MessageID").equals("1")) {
                String UserId = json.getString("UserId");
                String username = json.getString("UserName");
                String CompanyCode = json.getString("CompanyCode");
                String LocationautoID = json.getString("LocationautoID");
                SessionPreference.setUserId(Login.this, UserId);
                SessionPreference.setUsername(Login.this, username);
                SessionPreference.setCompanyCode(Login.this, CompanyCode);
                SessionPreference.setLocationautoID(Login.this, LocationautoID);
                SessionPreference.setConnected(Login.this, true);
                Intent i = new Intent(Login.this, Welcome.class);
                startActivity(i);
                finish();
            } else {
                Toast.makeText(Login.this, json.getString("MessageString"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoader() {
        // Created lazily in both loader methods so that dismissLoader works even if it runs before
        // showLoader.
        if (dialog == null)
            dialog = new TransparentProgressDialog(this, R.drawable.loader, "");
        dialog.dismiss();
    }

    @Override
    public void showLoader() {
        if (dialog == null)
            dialog = new TransparentProgressDialog(this, R.drawable.loader, "");
        dialog.show();
    }

    @Override
    public void showMessage(String message) {
        Utils.showToast(this, message);
    }
}
