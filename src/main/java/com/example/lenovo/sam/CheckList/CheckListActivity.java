/*
 * Shows one section of the shared checklist per screen. A new instance of itself is stacked for
 * each step forward, and the current one is finished for each step back. The static `position`
 * holds the current section index across all instances. Items come from Welcome.checkListModels,
 * filtered by the section title at `position` in Welcome.titleList, and the adapter writes answers
 * back into those shared models. On the last section the button reads SUBMIT. It serializes every
 * model, from all sections, together with session values into a "Checklist" JSON array and sends
 * it through CheckListInsertPresenter, whose reply arrives in getTokenSuccess.
 */
package com.example.lenovo.sam.CheckList;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lenovo.sam.Attendance.Attendance;
import com.example.lenovo.sam.CommonClass.SessionPreference;
import com.example.lenovo.sam.CommonClass.Utils;
import com.example.lenovo.sam.R;
import com.example.lenovo.sam.Volley.TransparentProgressDialog;
import com.example.lenovo.sam.Welcome.Welcome;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckListActivity extends AppCompatActivity implements ICheckListInsertView {

    private RecyclerView itemsRecycler;
    // Index of the checklist section shown, shared by the stacked instances
    public static int position = 0;
    /**
     * This instance's section. Each onCreate fills it for its own section.
     */
    private ArrayList<CheckListModel> checkListModelsToShow = new ArrayList<>();
    private TextView next, previous, sectionTitle;
    private TransparentProgressDialog dialog;
    /**
     * Both values are copied into every submitted row, and this class only reads them.
     */
    public static String assmtId,clientCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);

        sectionTitle = findViewById(R.id.test);
        next = findViewById(R.id.next);
        // position must be a valid index into Welcome.titleList here and at the next lookup, or
        // get throws.
        sectionTitle.setText(Welcome.titleList.get(position));
        previous = findViewById(R.id.previous);
        itemsRecycler = findViewById(R.id.itemsRecycler);

        itemsRecycler.setHasFixedSize(true);
        itemsRecycler.setLayoutManager(new LinearLayoutManager(this));

        String title = Welcome.titleList.get(position);

        checkListModelsToShow.clear();


        // Keeps only the models whose section name equals this screen's title. For titles [A, B]
        // and position 1, only items named B are shown.
        for (int i=0;i<Welcome.checkListModels.size();i++){
            CheckListModel checkListModel = Welcome.checkListModels.get(i);
            if (title.equals(checkListModel.getAssetServiceTypeName())){
                checkListModelsToShow.add(checkListModel);
            }
        }

        CheckListAdapter checkListAdapter = new CheckListAdapter(CheckListActivity.this,checkListModelsToShow, itemsRecycler);
        itemsRecycler.setAdapter(checkListAdapter);


        // With a single section both branches apply: Previous is hidden and Next already reads
        // SUBMIT.
        if (position == 0) {
            previous.setVisibility(View.INVISIBLE);
        }

        if (position == Welcome.titleList.size() - 1) {
            next.setText("SUBMIT");
        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new instance's onCreate runs after this handler returns, so it reads the
                // incremented position. With three titles, a press at 0 opens section 1 and a
                // press at 1 opens section 2.
                if (position < Welcome.titleList.size() - 1) {
                    Intent intent = new Intent(CheckListActivity.this, CheckListActivity.class);
                    startActivity(intent);
                    position++;
                }

                // On the last section the increment above is skipped, because position equals size
                // minus one, and this branch submits instead.
                if (next.getText().equals("SUBMIT")) {
                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    // Loops over all models, not just this section's, so one request carries the
                    // whole checklist.
                    for (int i = 0; i < Welcome.checkListModels.size(); i++) {
                        JSONObject jsonS = new JSONObject();
                        CheckListModel checkListModel = Welcome.checkListModels.get(i);
                        try {

                            jsonS.put("UserId", SessionPreference.getUserId(CheckListActivity.this));
                            jsonS.put("AssetServiceTypeAutoId", checkListModel.getAssetServiceTypeAutoId());
                            jsonS.put("AssetchecklistDetailAutoID", checkListModel.getAssetchecklistDetailAutoID());
                            jsonS.put("Status", checkListModel.getStatus());
                            jsonS.put("Text", checkListModel.getText());
                            jsonS.put("Branch", SessionPreference.getBranch(CheckListActivity.this));
                            jsonS.put("Zone", SessionPreference.getZone(CheckListActivity.this));
                            jsonS.put("ClientCode", clientCode);
                            jsonS.put("AsmtID", assmtId);
                            jsonS.put("LocationAutoID", SessionPreference.getLocationautoID(CheckListActivity.this));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(jsonS);
                    }

                    try {
                        jsonObject.put("Checklist", jsonArray);
                        // The activity serves as both the view and the context, and a new
                        // presenter is made for each submit.
                        CheckListInsertPresenter checkListInsertPresenter = new CheckListInsertPresenter(CheckListActivity.this,CheckListActivity.this);
                        checkListInsertPresenter.sendCheckListJson("SAMS",jsonObject.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing reveals the previous stacked instance, which still shows the section
                // it built in its own onCreate.
                if (position > 0) {
                    position--;
                    finish();
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // super closes this instance before Attendance is started with CLEAR_TOP and a type extra.
        // The static position is left unchanged.
        super.onBackPressed();
        Intent backIntent = new Intent(getApplicationContext(), Attendance.class);
        backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        backIntent.putExtra("type","checkList");
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        startActivity(backIntent);
    }

    @Override
    public void getTokenSuccess(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            // Goes to Welcome only on this exact message; any other message is shown. An empty
            // array or bad JSON is caught and printed, and nothing is shown.
            if (jsonArray.getJSONObject(0).getString("Message").equals("Record Saved Successfully !!")){
                // Welcome is started on top, and neither this instance nor the earlier stacked
                // ones are finished here.
                Intent intent = new Intent(CheckListActivity.this,Welcome.class);
                startActivity(intent);
                Toast.makeText(this,"Success",Toast.LENGTH_SHORT).show();
            } else Toast.makeText(this, jsonArray.getJSONObject(0).getString("Message"), Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoader() {
        // The dialog is created lazily, so dismissing before any show still works on a fresh
        // instance.
        if (this.dialog == null)
            this.dialog = new TransparentProgressDialog(this, R.drawable.loader, "");

        this.dialog.dismiss();
    }

    @Override
    public void showLoader() {
        if (this.dialog == null)
            this.dialog = new TransparentProgressDialog(this, R.drawable.loader, "");

        this.dialog.show();
    }

    @Override
    public void showMessage(String message) {
        Utils.showToast(this,message);
    }
}
