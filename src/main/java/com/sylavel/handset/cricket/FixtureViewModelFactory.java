/*
 * Carries a fixture id, sport and key into each FixtureViewModel2 it creates, so a
 * ViewModelProvider can build that view model with constructor arguments.
 */
package com.sylavel.handset.cricket;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FixtureViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final String fixtureId;
    private final String sports;
    private final String apiKey;

    public FixtureViewModelFactory(@NotNull String fixtureId, @NotNull String sports, @NotNull String apiKey) {
        Intrinsics.checkParameterIsNotNull(fixtureId, "fixtureId");
        Intrinsics.checkParameterIsNotNull(sports, "sports");
        Intrinsics.checkParameterIsNotNull(apiKey, "apiKey");
        this.fixtureId = fixtureId;
        this.sports = sports;
        this.apiKey = apiKey;
    }

    @NotNull
    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
        // The requested class is only checked for null; the instance is always a
        // FixtureViewModel2, so callers must request that type or the unchecked cast fails where
        // the result is used.
        ViewModel viewModel = new FixtureViewModel2(this.fixtureId, this.sports, this.apiKey);
        return (T)(viewModel);
    }
}
