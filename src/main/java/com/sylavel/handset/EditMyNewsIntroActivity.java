package com.sylavel.handset;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.sylavel.handset.databinding.ActivityEditMynewsIntroBinding;

/**
 * Introduces My News to a user who is not signed in. Its start button answers RESULT_OK, on which
 * MainActivity opens EditMyNewsActivity; back answers RESULT_CANCELED.
 */
public class EditMyNewsIntroActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityEditMynewsIntroBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_mynews_intro);
        binding.setClickListener(this);
    }

    @Override
    public void onClick(View view) {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
