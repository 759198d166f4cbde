/*
 * Binds one section's checklist items to rows, each holding a question, Yes and No radio buttons
 * and a comment field. Every change is written into the matching model in Welcome.checkListModels,
 * found by AssetchecklistDetailAutoID. Listeners are attached once per view holder, in its
 * constructor, and read the row through getAdapterPosition when an event fires. A recycled holder
 * therefore edits whichever item it currently shows. Binding sets the text and the checks, which
 * fires those same listeners and writes the bound values back unchanged.
 */
package com.example.lenovo.sam.CheckList;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lenovo.sam.R;
import com.example.lenovo.sam.Volley.TransparentProgressDialog;
import com.example.lenovo.sam.Welcome.Welcome;

import java.util.ArrayList;

public class CheckListAdapter extends RecyclerView.Adapter<CheckListAdapter.MyViewHolder> {
    Context context;
    CheckListModel checkListModelToChange;
    ArrayList<CheckListModel> checkListModelArrayList;
    RecyclerView recyclerView;
    private TransparentProgressDialog dialog;

    /**
     * The list is kept by reference. The activity fills it before constructing the adapter and
     * does not change it afterwards.
     */
    public CheckListAdapter(Context context, ArrayList<CheckListModel> checkListModelArrayList, RecyclerView recyclerView) {
        this.context = context;
        this.checkListModelArrayList = checkListModelArrayList;
        this.recyclerView = recyclerView;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checklistitems_xml, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Shared scratch value that each listener overwrites just before its search, so it only has
     * meaning within one callback.
     */
    String itemID;

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        holder.question.setText(checkListModelArrayList.get(position).getItems());
        // setText fires onTextChanged, which copies the shown text into the shared model. A null
        // comment is shown as empty text.
        holder.comment.setText(checkListModelArrayList.get(position).getText());

        // getStatus must not be null here. "No" checks No, and any other value, such as "Yes" or
        // an empty string, checks Yes.
        if (checkListModelArrayList.get(position).getStatus().equals("No")) {
            holder.no.setChecked(true);
            holder.yes.setChecked(false);
        } else {
            holder.no.setChecked(false);
            holder.yes.setChecked(true);
        }
    }

    @Override
    public int getItemCount() {
        return checkListModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView question;
        private RadioButton yes, no;
        private RadioGroup radioGroup;
        private EditText comment;

        public MyViewHolder(View myView) {
            super(myView);
            question = myView.findViewById(R.id.question);
            yes = myView.findViewById(R.id.yes);
            no = myView.findViewById(R.id.no);
            radioGroup = myView.findViewById(R.id.radioGp);
            comment = myView.findViewById(R.id.comment);


            // Edits are written back to the shared checklist in Welcome
            comment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Updates every model with this ID, so duplicate IDs across sections all
                    // receive the same comment.
                    itemID = checkListModelArrayList.get(getAdapterPosition()).getAssetchecklistDetailAutoID();
                    for (int i3=0;i3<Welcome.checkListModels.size();i3++){
                        CheckListModel checkListModel = Welcome.checkListModels.get(i3);
                        if (checkListModel.getAssetchecklistDetailAutoID().equals(itemID)){
                            checkListModel.setText(comment.getText().toString());

                        }

                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });


            yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Only the newly checked button writes, and the call for a button being
                    // unchecked is ignored.
                    if (isChecked) {

                        itemID = checkListModelArrayList.get(getAdapterPosition()).getAssetchecklistDetailAutoID();
                        for (int i = 0; i < Welcome.checkListModels.size(); i++) {
                            CheckListModel checkListModel = Welcome.checkListModels.get(i);
                            if (checkListModel.getAssetchecklistDetailAutoID().equals(itemID)) {
                                checkListModel.setStatus("Yes");

                            }

                        }
                    }



                }
            });


            no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Mirrors the Yes listener, storing "No" for the same item.
                    if (isChecked) {
                        itemID = checkListModelArrayList.get(getAdapterPosition()).getAssetchecklistDetailAutoID();

                        for (int i = 0; i < Welcome.checkListModels.size(); i++) {
                            CheckListModel checkListModel = Welcome.checkListModels.get(i);
                            if (checkListModel.getAssetchecklistDetailAutoID().equals(itemID)) {
                                checkListModel.setStatus("No");


                            }
                        }
                    }


                }
            });


        }
    }
}
