/*
 * Loads one page of saved articles as a single LiveData list. loadPage picks the page's ids from
 * the saved-article list and starts one content request per id, each feeding its own
 * MutableLiveData through ContentCallback. It merges these into a MediatorLiveData that publishes
 * once every request has answered, sorted back into page order. The loading flag, exposed by
 * getLoading, is updated as a side effect of choosing the page.
 */
package com.sylavel.handset.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.sylavel.api.content.model.AbstractContent;
import com.sylavel.api.content.service.tcog.TcogService;
import com.sylavel.handset.BaseApplication;
import com.sylavel.handset.R;
import com.sylavel.handset.network.NetworkResource;
import com.sylavel.handset.utils.SavedArticles;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

public final class ContentListViewModel {
    /**
     * Starts false through the instance initializer below.
     */
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();

    {
        loading.setValue(false);
    }

    @NotNull
    public final LiveData<List<NetworkResource<AbstractContent>>> loadPage(int offset, int pageSize) {
        List<LiveData<NetworkResource<AbstractContent>>> liveResults =
                new ArrayList<>(0);
        List<String> ids = selectPage(offset, pageSize);
        // Read ids are fetched once per page and shared by all callbacks.
        List<String> readIds = SavedArticles.helper.getReadArticles();
        for (String id : ids) {
            liveResults.add(fetchContent(id, readIds));
        }
        return mergeResults(ids, liveResults);
    }

    // The loading flag is true only while further pages remain after this one.
    private List<String> selectPage(int offset, int pageSize) {
        List<String> ids = SavedArticles.helper.getSavedArticles();
        // Examples with pageSize 10: 8 saved ids return all 8 whatever the offset; 25 ids at
        // offset 20 return ids 20 to 24 and clear loading; 25 ids at offset 0 return ids 0 to 9
        // and set loading.
        if (ids.size() <= pageSize) {
            loading.setValue(false);
            return ids;
        }
        if (ids.size() <= offset + pageSize) {
            loading.setValue(false);
            // offset must not exceed the list size, or subList throws.
            return ids.subList(offset, ids.size());
        }
        loading.setValue(true);
        return ids.subList(offset, offset + pageSize);
    }

    @NotNull
    public final MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    private LiveData<List<NetworkResource<AbstractContent>>> mergeResults(
            List<String> ids,
            List<? extends LiveData<NetworkResource<AbstractContent>>> liveResults) {
        MediatorLiveData<List<NetworkResource<AbstractContent>>> result = new MediatorLiveData<>();
        ArrayList<NetworkResource<AbstractContent>> results = new ArrayList<>();
        // Position of each id, used to sort the results back into request order.
        Iterable<IndexedValue<String>> indexedIds = CollectionsKt.withIndex(ids);
        // Map capacity is derived from the id count with a floor of 16, so small pages still get
        // 16 buckets.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(indexedIds, 10)), 16);
        Map<String, Integer> mapping = new LinkedHashMap<>(capacity);
        // Maps each id to its index; if an id repeats, the later index wins.
        for (IndexedValue<String> i : indexedIds) {
            Pair<String, Integer> pair = TuplesKt.to(i.getValue(), i.getIndex());
            mapping.put(pair.getFirst(), pair.getSecond());
        }
        // With no requests no observer would ever fire, so the empty list is published at once.
        if (liveResults.isEmpty()) {
            result.setValue(results);
        }
        for (LiveData<NetworkResource<AbstractContent>> liveResult : liveResults) {
            // All observers share one results list and compare it against the full source list, so
            // whichever response arrives last completes the page.
            ResultCollector observer = new ResultCollector(result, results, mapping, ids, liveResults);
            result.addSource(liveResult, observer);
        }
        return result;
    }

    private LiveData<NetworkResource<AbstractContent>> fetchContent(String id, List<String> readIds) {
        MutableLiveData<NetworkResource<AbstractContent>> result = new MutableLiveData<>();
        TcogService.loadContent(BaseApplication.getAppContext(),
                BaseApplication.getAppContext().getString(R.string.key_t_product),
                id, false, new ContentCallback(readIds, result, id));
        return result;
    }
}
