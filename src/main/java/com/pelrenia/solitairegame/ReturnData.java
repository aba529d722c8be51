package com.pelrenia.solitairegame;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

//class for creating a full screen dialog box from a layout name
public class ReturnData {
    Context context;

    public ReturnData(Context context) {
        this.context = context;
    }

    public Dialog createDialog(String layoutName) {
        // getIdentifier returns 0 when no layout has this name, so layoutName must name a layout.
        int layoutId = context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layoutId); // show this layout in the dialog

        //for full screen hiding immersive sticky
        View layout=dialog.findViewById(R.id.mainConstraint);
        // The layout must contain a view with id mainConstraint, otherwise findViewById gives null
        // here.
        layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        // Back and outside touches do not close it; the caller has to dismiss it.
        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return   dialog;
    }
}
