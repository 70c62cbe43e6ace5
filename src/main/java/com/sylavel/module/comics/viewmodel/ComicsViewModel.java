/*
 * Fetches one day's comic features through ComicsApiClient and publishes the result in a LiveData
 * holder created on the first observeComicsFeatures call. Each fetch outcome is posted to that
 * same holder: the response body on success, null on failure or an unsuccessful response. Because
 * a null value triggers a new fetch on the next observe, a failed load is retried when a view
 * subscribes again. loadPreviousDay steps the stored day back by one and refetches, so existing
 * observers rebuild without subscribing again.
 */
package com.sylavel.module.comics.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sylavel.module.comics.api.ComicsApiClient;
import com.sylavel.module.comics.model.Comics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class ComicsViewModel extends AndroidViewModel {

    /**
     * Created only by observeComicsFeatures; loadComicsFeatures posts into it, so that call has to
     * come first.
     */
    private MutableLiveData<Comics.Features> comicsFeatures;
    // The day (yyyy-MM-dd) whose feed is loaded; null loads today's.
    private String day;

    public ComicsViewModel(Application application) {
        super(application);
    }

    private final void loadComicsFeatures() {
        ComicsApiClient comicsApiClient = ComicsApiClient.INSTANCE;
        Application application = getApplication();
        Application application2 = application;
        // postValue is used because it may be called from any thread and delivers on the main
        // thread.
        comicsApiClient.fetch(application2, day, new Callback<Comics.Features>() {
            @Override
            public void onFailure(Call<Comics.Features> call, Throwable th) {
                comicsFeatures.postValue(null);
            }

            @Override
            public void onResponse(Call<Comics.Features> call, Response<Comics.Features> response) {
                if (response != null && response.isSuccessful()) {
                    // A successful response can still carry a null body, which observers receive
                    // like a failure.
                    comicsFeatures.postValue(response != null ? response.body() : null);
                } else {
                    comicsFeatures.postValue(null);
                }
            }
        });
    }

    // Loads the features on first use and again while no value has arrived yet.
    public final LiveData<Comics.Features> observeComicsFeatures() {
        if (this.comicsFeatures == null) {
            this.comicsFeatures = new MutableLiveData<>();
            loadComicsFeatures();
        } else {
            MutableLiveData<Comics.Features> features = this.comicsFeatures;
            // A null value covers both a fetch still running and a failed one, so observing again
            // can start a second request for the same day.
            if (features.getValue() == null) {
                loadComicsFeatures();
            }
        }
        MutableLiveData<Comics.Features> features2 = this.comicsFeatures;
        return features2;
    }

    /**
     * Loads the feed of the day before the one shown into the same holder, so its observers
     * rebuild with that day's strips. Before a dated feed is shown, nothing happens.
     */
    public final void loadPreviousDay() {
        Comics.Features shown = comicsFeatures != null ? comicsFeatures.getValue() : null;
        if (shown == null || shown.getDate() == null) {
            return;
        }
        // Locale.US keeps the digits and pattern independent of the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(shown.getDate()));
        } catch (ParseException e) {
            // An unparseable date leaves day unchanged and starts no fetch.
            return;
        }
        // Calendar.add rolls the month and year as needed, so the first day of a month becomes the
        // last day of the month before.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        // day stays set afterwards, so any later reload from observeComicsFeatures also fetches
        // this earlier day.
        day = format.format(calendar.getTime());
        loadComicsFeatures();
    }
}
