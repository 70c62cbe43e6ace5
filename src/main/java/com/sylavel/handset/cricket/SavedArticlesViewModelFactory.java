/*
 * Passes one repository into every SavedArticlesViewModel it creates, letting a ViewModelProvider
 * construct that view model with an argument.
 */
package com.sylavel.handset.cricket;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.sylavel.handset.viewmodel.ContentListViewModel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SavedArticlesViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final ContentListViewModel savedArticlesRepo;

    public SavedArticlesViewModelFactory(@NotNull ContentListViewModel savedArticlesRepo) {
        Intrinsics.checkParameterIsNotNull(savedArticlesRepo, "savedArticlesRepo");
        this.savedArticlesRepo = savedArticlesRepo;
    }

    @NotNull
    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
        // The requested class is ignored beyond a null check, so this factory only suits
        // SavedArticlesViewModel requests; each call builds a new instance around the same
        // repository.
        ViewModel viewModel = (ViewModel)(new SavedArticlesViewModel(this.savedArticlesRepo));
        return (T)(viewModel);
    }
}
