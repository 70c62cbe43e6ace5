package com.sylavel.handset.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.sylavel.api.content.model.AbstractContent;
import com.sylavel.handset.network.NetworkResource;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

/**
 * Observer that gathers the results of all page requests into one shared list. Once the count
 * equals the number of sources, it sorts the list into page order and publishes it on the
 * MediatorLiveData.
 */
final class ResultCollector implements Observer<NetworkResource<AbstractContent>> {
    final MediatorLiveData liveData;
    final ArrayList results;
    final Map idOrder;
    final List ids;
    final List sources;

    ResultCollector(MediatorLiveData liveData, ArrayList results, Map idOrder, List ids, List sources) {
        this.liveData = liveData;
        this.results = results;
        this.idOrder = idOrder;
        this.ids = ids;
        this.sources = sources;
    }

    @Override
    public final void onChanged(NetworkResource<AbstractContent> it) {
        // Null values are not added, so they do not move the count toward completion.
        if (it != null) {
            this.results.add(it);
        }
        if (this.results.size() == this.sources.size()) {
            if (this.results.size() > 1) {
                // Orders results by their position in idOrder. A result without data or an id
                // looks up a null id, which has no position, so compareValues sorts it before all
                // others.
                CollectionsKt.sortWith((List)this.results, (Comparator)(new Comparator() {
                    @Override
                    public final int compare(Object a, Object b) {
                        return ComparisonsKt.compareValues((Comparable) ResultCollector.this.idOrder.get(((NetworkResource)a).getData() == null ? null : ((AbstractContent)((NetworkResource)a).getData()).getId() == null ? null : ((AbstractContent)((NetworkResource)a).getData()).getId().getValue()), (Comparable) ResultCollector.this.idOrder.get(((NetworkResource)b).getData() == null ? null : ((AbstractContent)((NetworkResource)b).getData()).getId() == null ? null : ((AbstractContent)((NetworkResource)b).getData()).getId().getValue()));
                    }
                }));
            }

            // Publishes the shared list object itself, not a copy.
            this.liveData.setValue(this.results);
        }

    }
}
