package com.sylavel.module.comics.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.q;

import com.sylavel.module.comics.api.ComicsApiClient;
import com.sylavel.module.comics.model.Comics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The field is created on the first observe call and then reused, so all observers share one
 * holder for this ViewModel's life.
 */
public final class ComicsViewModel extends AndroidViewModel {

    private q<Comics.Features> comicsFeatures;

    public ComicsViewModel(Application application) {
        super(application);
    }

    private final void loadComicsFeatures() {
        ComicsApiClient comicsApiClient = ComicsApiClient.INSTANCE;
        Application application = getApplication();
        Application application2 = application;
        // This runs asynchronously. Each call starts a new request, and repeated calls may
        // overlap.
        comicsApiClient.fetchToday(application2, new Callback<Comics.Features>() {
            @Override
            public void onFailure(Call<Comics.Features> call, Throwable th) {
                // Failures and unsuccessful responses both pass null to a(), never an error
                // object.
                comicsFeatures.a(null);
            }

            @Override
            public void onResponse(Call<Comics.Features> call, Response<Comics.Features> response) {
                if (response != null && response.isSuccessful()) {
                    // A successful response can still carry a null body.
                    comicsFeatures.a(response != null ? response.body() : null);
                } else {
                    comicsFeatures.a(null);
                }
            }
        });
    }

    // Loads the features on first use and again while no value has arrived yet.
    public final LiveData<Comics.Features> observeComicsFeatures() {
        if (this.comicsFeatures == null) {
            this.comicsFeatures = new q<>();
            loadComicsFeatures();
        } else {
            q<Comics.Features> features = this.comicsFeatures;
            if (features.a() == null) {
                loadComicsFeatures();
            }
        }
        q<Comics.Features> features2 = this.comicsFeatures;
        return features2;
    }
}
