package com.pelrenia.solitairegame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {

    /**
     * The list reference is kept, not copied, and is read again on every bind.
     */
    private final List<ThemeHelperClass> themes;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ThemeHelperClass theme);
    }

    public ThemeAdapter(List<ThemeHelperClass> themes, OnItemClickListener listener) {
        this.themes = themes;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_card_cardview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Each row holds two themes
        ThemeHelperClass leftTheme = themes.get(position * 2);
        // For example, row 2 reads indices 4 and 5.
        ThemeHelperClass rightTheme = themes.get(position * 2 + 1);

        // Set images
        holder.img1.setImageResource(leftTheme.getResId());
        holder.img2.setImageResource(rightTheme.getResId());
        // Holders are recycled, so the background and button visibility are reset first. Without
        // this, a row that once showed a selected theme would keep its button GONE.
        holder.con1.setBackground(new ColorDrawable(Color.TRANSPARENT));
        holder.con2.setBackground(new ColorDrawable(Color.TRANSPARENT));
        holder.btn1.setVisibility(View.VISIBLE);
        holder.btn2.setVisibility(View.VISIBLE);

        // Set text and button text for left theme
        if (leftTheme.getUnlockCondition().equals("sd")) {
            holder.btn1.setVisibility(View.GONE);
            holder.text1.setText("Selected");
        } else if (leftTheme.getDone() >= leftTheme.getToDo()) {

            holder.btn1.setText("Select");
            holder.text1.setText("");
        } else {
            holder.text1.setText(leftTheme.getUnlockCondition());
            holder.btn1.setText(leftTheme.getDone() + " / " + leftTheme.getToDo());
        }

        // Set text and button text for right theme
        if (rightTheme.getUnlockCondition().equals("sd")) {
            holder.btn2.setVisibility(View.GONE);
            holder.text2.setText("Selected");

        } else if (rightTheme.getDone() >= rightTheme.getToDo()) {
            holder.btn2.setText("Select");
            holder.text2.setText("");
        } else {
            holder.text2.setText(rightTheme.getUnlockCondition());
            holder.btn2.setText(rightTheme.getDone() + " / " + rightTheme.getToDo());
        }


        // Handle clicks
        holder.btn1.setOnClickListener(v -> listener.onItemClick(leftTheme));
        // Listeners are set again on every bind, so a recycled holder reports the theme it now
        // shows, not its earlier one.
        holder.btn2.setOnClickListener(v -> listener.onItemClick(rightTheme));

    }

    @Override
    public int getItemCount() {
        // The division truncates, so with 5 themes this gives 2 rows covering indices 0 to 3, and
        // the fifth theme is never bound.
        return themes.size() / 2;
    }

    /**
     * Looks up the eight child views once per inflated row so that binding only sets their
     * contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView img1;
        private final ImageView img2;
        private final TextView text1;
        private final TextView text2;
        private final Button btn1;
        private final Button btn2;
        private final ConstraintLayout con1;
        private final ConstraintLayout con2;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img1 = itemView.findViewById(R.id.imageView29);
            img2 = itemView.findViewById(R.id.imageView30);
            text1 = itemView.findViewById(R.id.textView35);
            text2 = itemView.findViewById(R.id.textView38);
            btn1 = itemView.findViewById(R.id.button4);
            btn2 = itemView.findViewById(R.id.button6);
            con1 = itemView.findViewById(R.id.const1);
            con2 = itemView.findViewById(R.id.const2);

        }
    }
}
