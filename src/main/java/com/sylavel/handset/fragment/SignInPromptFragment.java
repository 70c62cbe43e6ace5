/*
 * Offers sign-in or registration, or editing of the user's news topics once signed in. The
 * logged-in flag is read from AuthAPI's access token when the view is created and stored in the
 * binding. The click handler reads it back to choose which screen to open.
 */
package com.sylavel.handset.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sylavel.api.auth.AuthAPI;
import com.sylavel.handset.EditMyNewsActivity;
import com.sylavel.handset.LoginActivity;
import com.sylavel.handset.R;
import com.sylavel.handset.databinding.SignInPromptBinding;

public class SignInPromptFragment extends Fragment implements View.OnClickListener {

    private SignInPromptBinding binding;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }

        binding = SignInPromptBinding.inflate(inflater, container, false);
        binding.setClickListener(this);

        final AuthAPI authorization = AuthAPI.getInstance(getContext());
        // Read only here, so a later sign-in is not reflected until the view is created again.
        binding.setLoggedIn(authorization.hasAccessToken());

        return binding.getRoot();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.button_register_or_start:
                if (binding.isLoggedIn()) {
                    final Intent intent = new Intent(getContext(), EditMyNewsActivity.class);
                    // Started from the host activity, so the result goes to the activity's
                    // onActivityResult under request code 3; the sign-up and login paths use 6 and
                    // 1.
                    getActivity().startActivityForResult(intent, 3);
                } else {
                    final Intent intent = new Intent(getContext(), LoginActivity.class);
                    intent.putExtra("key_auth_mode_sign_up", true);
                    getActivity().startActivityForResult(intent, 6);
                }
                break;
            case R.id.layout_button_login:
                final Intent intent1 = new Intent(getContext(), LoginActivity.class);
                getActivity().startActivityForResult(intent1, 1);
                break;
        }

    }
}
