/*
 * Binds the activity's special update rows to a RecyclerView, showing each row's photo, or a
 * camera placeholder, together with its comment. Image taps go through CallbackInterface to the
 * hosting context. Comment edits are written straight into the shared row list, so the activity
 * reads the current text from that list when it validates or submits.
 */
package com.example.lenovo.sam.SpecialUpdate;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lenovo.sam.R;
import com.example.lenovo.sam.Volley.TransparentProgressDialog;

import java.util.ArrayList;

public class SpecialUpdateAdapter extends RecyclerView.Adapter<SpecialUpdateAdapter.MyViewHolder> {

    ArrayList<SpecialUpdateData> imagesList;
    Context context;
    private TransparentProgressDialog dialog;
    final int requestCodeImage = 1;
    int position=0;
    RecyclerView recyclerView;
    private CallbackInterface mCallback;


    /*
    use this interface to update data to activity
    */
    public interface CallbackInterface {
        /**
         * Callback invoked when clicked
         * @param index - index of the current items
         */
        public void onHandleSelection(int index);
    }
    public SpecialUpdateAdapter() {

    }

    /**
     * The context also serves as the tap callback; if it does not implement CallbackInterface, the
     * cast failure is logged and mCallback stays null.
     */
    public SpecialUpdateAdapter(Context context, ArrayList<SpecialUpdateData> imagesList, RecyclerView recyclerView) {
        this.context = context;
        this.imagesList = imagesList;
        this.recyclerView= recyclerView;
        try{
            mCallback = (CallbackInterface) context;
        }catch(ClassCastException e){
            Log.e("MyAdapter", "Must implement the CallbackInterface in the Activity", e);
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView comment;
        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            comment = itemView.findViewById(R.id.comment);
            // Keeps the row model in step with each edit, so the activity never reads text back
            // from the views.
            comment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // getAdapterPosition maps this recycled holder to the row it shows at the
                    // moment of the edit.
                    imagesList.get(getAdapterPosition()).setComment(comment.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.specialupdateimage, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
 // A row without a bitmap shows the camera drawable, which also acts as the button for taking a
 // photo.
 if (imagesList.get(position).getBitmap() == null) {
            holder.imageView.setImageResource(R.drawable.camera_button);
        }
        else{
            holder.imageView.setImageBitmap(imagesList.get(position).getBitmap());
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the row to the activity, which launches the camera and later stores the
                // photo at this index.
                mCallback.onHandleSelection(position);
            }
        });
        // Restores this row's own comment, since a recycled holder may still show another row's
        // text.
        holder.comment.setText(imagesList.get(position).getComment());
    }

    @Override
    public int getItemCount() {
        return imagesList.size();
    }
}
