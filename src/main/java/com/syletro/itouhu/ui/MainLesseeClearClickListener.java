package com.syletro.itouhu.ui;

import android.view.View;

final class MainLesseeClearClickListener implements android.view.View.OnClickListener {
    final MainLesseeActivity activity;

    MainLesseeClearClickListener(MainLesseeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clears the input field. The activity's searchEditText must already be initialised.
        activity.searchEditText.setText("");
    }
}
