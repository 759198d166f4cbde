/*
 * Screen for composing a batch of special updates, where each row holds an optional camera photo
 * and a comment, and for posting that batch for the client and assessment IDs from the launching
 * intent. The row list is shared with SpecialUpdateAdapter, which displays it and writes typed
 * comments back into it. Tapping a row's image calls onHandleSelection, which starts the camera,
 * and onActivityResult then stores the photo in that row. Submit turns each row into a JSON
 * object, wraps them under SpecialUpdate and hands the string to SpecialUpdatePresnter, whose
 * callbacks report the result here.
 */
package com.example.lenovo.sam.SpecialUpdate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lenovo.sam.CommonClass.SessionPreference;
import com.example.lenovo.sam.CommonClass.Utils;
import com.example.lenovo.sam.R;
import com.example.lenovo.sam.Volley.TransparentProgressDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialUpdate extends AppCompatActivity implements ISpecialUpdateView, SpecialUpdateAdapter.CallbackInterface{

    private TextView addImages,submit;
    final int requestCodeImage = 1;
    private TransparentProgressDialog dialog;
    private SpecialUpdateAdapter specialUpdateAdapter;
    /**
     * The adapter holds this same list instance, so adding to it here and calling
     * notifyDataSetChanged changes what is shown.
     */
    private ArrayList<SpecialUpdateData> bitmapArrayList = new ArrayList<>();
    private RecyclerView imagesList;
    /**
     * Row whose image was tapped last; onActivityResult writes the captured photo into this row.
     */
    private int positiontochangeImage;
    private String clientCode,assmtId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_update);
        addImages = findViewById(R.id.addImages);
        submit = findViewById(R.id.submit);
        imagesList = findViewById(R.id.imagesRecycler);
        try {
            // getStringExtra yields null for an absent extra; these values are copied unchanged
            // into every submitted row.
            clientCode=getIntent().getStringExtra("client");
            assmtId=getIntent().getStringExtra("assmt");
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        imagesList.setHasFixedSize(true);
        imagesList.setLayoutManager(new LinearLayoutManager(this));

        specialUpdateAdapter = new SpecialUpdateAdapter(SpecialUpdate.this, bitmapArrayList, imagesList);
        // The screen starts with one blank row.
        SpecialUpdateData specialUpdateData = new SpecialUpdateData(null,"");
        bitmapArrayList.add(specialUpdateData);

        imagesList.setAdapter(specialUpdateAdapter);

        addImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every existing row must have a photo or a comment before another row is added.
                // For example, tapping right after launch, with only the blank starting row, shows
                // the toast and adds nothing; once that row has a comment, a second blank row
                // appears.
                boolean isRequired = true;
                for (int i = 0; i < bitmapArrayList.size(); i++) {
                    SpecialUpdateData specialUpdateData = bitmapArrayList.get(i);
                    try {
                        String encoded="";
                        // The encoded string is used here only to test whether a photo exists; a
                        // row with no bitmap keeps an empty string.
                        if(specialUpdateData.getBitmap()!=null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            specialUpdateData.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] imageBytes = baos.toByteArray();
                             encoded = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                        }
                        // The toast appears once for each incomplete row, and a single such row is
                        // enough to block the add.
                        if (encoded.isEmpty()&&specialUpdateData.getComment().isEmpty()) {
                            Toast.makeText(SpecialUpdate.this, "Both Image and comment can't be empty", Toast.LENGTH_SHORT).show();
                            isRequired = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(isRequired)
                {
                    SpecialUpdateData specialUpdateData = new SpecialUpdateData(null,"");
                    bitmapArrayList.add(specialUpdateData);
                  specialUpdateAdapter.notifyDataSetChanged();
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              System.out.println("Data to send"+bitmapArrayList);

                // Builds {"SpecialUpdate": [...]} with one object per row, in list order, holding
                // the row's image and text plus the user, branch, zone, client, assessment and
                // location values.
                JSONObject finalObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();

                boolean isRequired = true;
                for (int i = 0; i < bitmapArrayList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    SpecialUpdateData specialUpdateData = bitmapArrayList.get(i);
                    try {
                        String encoded="";
                        if(specialUpdateData.getBitmap()!=null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            specialUpdateData.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] imageBytes = baos.toByteArray();
                             encoded = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                        }
                        jsonObject.put("UserId", SessionPreference.getUserId(SpecialUpdate.this));
                        jsonObject.put("image", encoded);
                        jsonObject.put("Text", specialUpdateData.getComment());
                        // An incomplete row is still put in the array, but isRequired turns false,
                        // so the whole batch is not sent.
                        if (encoded.isEmpty()&&specialUpdateData.getComment().isEmpty()) {
                            Toast.makeText(SpecialUpdate.this, "Both Image and comment can't be empty", Toast.LENGTH_SHORT).show();
                            isRequired = false;
                        }
                        jsonObject.put("Branch",SessionPreference.getBranch(SpecialUpdate.this));
                        jsonObject.put("Zone",SessionPreference.getZone(SpecialUpdate.this));
                        jsonObject.put("ClientCode",clientCode);
                        jsonObject.put("AsmtID",assmtId);
                        jsonObject.put("LocationAutoID",SessionPreference.getLocationautoID(SpecialUpdate.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }

                try {
                    finalObject.put("SpecialUpdate",jsonArray);
                    // Checked after the loop, so an empty list also cancels the send.
                    if(jsonArray.length()==0)
                    {
                        Toast.makeText(SpecialUpdate.this, "Empty List", Toast.LENGTH_SHORT).show();
                        isRequired = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (isRequired) {
                    // A new presenter is created for each submit, and its listener reports back to
                    // this activity.
                    SpecialUpdatePresnter specialUpdatePresnter = new SpecialUpdatePresnter(SpecialUpdate.this,SpecialUpdate.this);
                    specialUpdatePresnter.sendJson("SAMS", finalObject.toString());
                }

            }
        });
    }

    @Override
    public void onHandleSelection(int position) {
        // The tapped position is remembered so that the later result lands in the right row.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, requestCodeImage);
            positiontochangeImage=position;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The thumbnail arrives in the result extras under "data"; when data or its extras are
            // missing, the exception is caught and printed, and the row is left unchanged.
            Bitmap  photo = (Bitmap) data.getExtras().get("data");
            bitmapArrayList.get(positiontochangeImage).setBitmap(photo);
            specialUpdateAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns the default camera, or null when Camera.open throws.
     */
    public static Camera checkForCamera() {
        Camera cam = null;
        try {
            cam = Camera.open();
        } catch (Exception e) {}
        return cam;
    }

    @Override
    public void getTokenSuccess(String token) {
        try {
            JSONArray jsonArray = new JSONArray(token);
            JSONObject json = jsonArray.getJSONObject(0);
            // Success is recognized only by this exact message text, and the activity then closes;
            // any other message is shown as a toast.
            if(json.getString("Message").equals("Record Saved Successfully !!")) {
              finish();
              Toast.makeText(SpecialUpdate.this,"Success",Toast.LENGTH_SHORT).show();
            } else Toast.makeText(SpecialUpdate.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoader() {
        // Created on first use in either loader method, so dismissing before showing does not
        // fail.
        if(dialog==null)
            dialog = new TransparentProgressDialog(this, R.drawable.loader, "");
        dialog.dismiss();
    }

    @Override
    public void showLoader() {
        if(dialog==null)
            dialog = new TransparentProgressDialog(this, R.drawable.loader, "");
        dialog.show();
    }

    @Override
    public void showMessage(String message) {
        Utils.showToast(this, message);
    }
}
