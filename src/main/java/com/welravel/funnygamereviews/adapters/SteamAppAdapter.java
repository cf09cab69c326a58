/*
 * Lists app names from a database Cursor in a RecyclerView and opens ReviewsActivity for the
 * tapped row. Binding and clicks both move the one shared cursor to the row's position and read
 * columns by the names in AppListDatabase, so the cursor must stay open while the adapter uses it.
 * swapCursor closes the old cursor before taking the new one and then redraws every row.
 */
package com.welravel.funnygamereviews.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welravel.funnygamereviews.R;
import com.welravel.funnygamereviews.ReviewsActivity;
import com.welravel.funnygamereviews.data.AppListDatabase;

public class SteamAppAdapter extends  RecyclerView.Adapter<SteamAppAdapter.SteamAppAdapterViewHolder> {

    /**
     * Used both to inflate rows and to start the reviews screen.
     */
    private Context context;
    private Cursor cursor;

    public SteamAppAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    @NonNull
    @Override
    public SteamAppAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.single_list_item, parent, false);
        return new SteamAppAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SteamAppAdapterViewHolder holder, int position) {
        // moveToPosition returns false when the position is past the cursor's last row; the row
        // then keeps whatever text it showed before.
        if (!cursor.moveToPosition(position)) {
            return;
        }
        String name = cursor.getString(cursor.getColumnIndex(AppListDatabase.NAME_COLUMN));
        holder.txtName.setText(name);
    }

    @Override
    public int getItemCount() {
        // A null cursor means no query result yet, so the list is empty.
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * The adapter owns its cursor: the old one is closed here, so callers must not use it after
     * passing a new one. Passing null empties the list.
     */
    public void swapCursor(Cursor newCursor) {
        if (cursor != null) {
            cursor.close();
        }
        cursor = newCursor;
        this.notifyDataSetChanged();
    }

    class SteamAppAdapterViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
        TextView txtName;

        public SteamAppAdapterViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtTitle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is -1 while the item is being removed; moveToPosition(-1) returns
            // false, so such clicks are ignored, as are clicks with no cursor.
            if (cursor == null || !cursor.moveToPosition(getAdapterPosition())) {
                return;
            }
            int id = cursor.getInt(cursor.getColumnIndex(AppListDatabase.ID_COLUMN));
            String name = cursor.getString(cursor.getColumnIndex(AppListDatabase.NAME_COLUMN));
            // The extra keys are plain strings, so ReviewsActivity has to read the app's id and
            // name under exactly "id" and "name".
            Intent goToReviews = new Intent(context, ReviewsActivity.class);
            goToReviews.putExtra("id", id);
            goToReviews.putExtra("name", name);

            context.startActivity(goToReviews);
        }
    }
}
