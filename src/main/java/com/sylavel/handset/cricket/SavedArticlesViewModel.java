/*
 * Exposes a paged list of content loaded from a repository, alongside the saved and read article
 * lists and a loading flag. The current page is kept in a LiveData that drives reloads. Setting a
 * new page number makes switchMap drop the previous page's LiveData and observe the one the
 * repository returns for the new page.
 */
package com.sylavel.handset.cricket;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.sylavel.api.content.model.AbstractContent;
import com.sylavel.handset.network.NetworkResource;
import com.sylavel.handset.utils.SavedArticles;
import com.sylavel.handset.viewmodel.ContentListViewModel;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SavedArticlesViewModel extends ViewModel {

    private MutableLiveData<Integer> pageNumber;
    private final LiveData<List<NetworkResource<AbstractContent>>> items ;
    private final LiveData<List<String>> headings;
    private final LiveData<List<String>> footers;
    private final LiveData<Boolean> loading;
    /**
     * Passed with the page number to loadPage for every page.
     */
    private final int pageSize = 6;

    public final MutableLiveData<Integer> getPageNumber() {
        return this.pageNumber;
    }

    public final LiveData<List<NetworkResource<AbstractContent>>> getItems() {
        return this.items;
    }

    public final LiveData<List<String>> getHeadings() {
        return this.headings;
    }

    public final LiveData<List<String>> getFooters() {
        return this.footers;
    }

    public final LiveData<Boolean> getLoading() {
        return this.loading;
    }

    public SavedArticlesViewModel(@NotNull final ContentListViewModel repo) {
        Intrinsics.checkParameterIsNotNull(repo, "repo");
        MutableLiveData<Integer> firstPage = new MutableLiveData<>();
        // Starting at page 0 means the first observer of items triggers a load straight away.
        firstPage.setValue(0);
        this.pageNumber = firstPage;
        LiveData<List<NetworkResource<AbstractContent>>> pages = Transformations.switchMap(this.pageNumber, new Function1<Integer, LiveData<List<NetworkResource<AbstractContent>>>>() {
            @Override
            public final LiveData<List<NetworkResource<AbstractContent>>> invoke(Integer it) {
                // Reads the holder rather than the argument; a null page yields a null source,
                // which switchMap treats as no data to forward.
                Integer page = SavedArticlesViewModel.this.getPageNumber().getValue();
                return page != null ? repo.loadPage(page, SavedArticlesViewModel.this.pageSize) : null;
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(pages, "Transformations.switchMa…les(it, pageSize) }\n    }");
        this.items = pages;
        // Headings and footers come straight from the saved-articles helper, not from the paged
        // repository.
        this.headings = SavedArticles.helper.observeSavedArticles();
        this.footers = SavedArticles.helper.observeReadArticles();
        this.loading = (LiveData)repo.getLoading();
    }
}
