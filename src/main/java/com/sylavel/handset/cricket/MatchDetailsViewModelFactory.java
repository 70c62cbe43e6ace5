/*
 * Lets a ViewModelProvider build a FixtureViewModel from a match id, sport and key, which are
 * null-checked once here and reused for each creation.
 */
package com.sylavel.handset.cricket;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MatchDetailsViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        private final String matchId;
        private final String sports;
        private final String apiKey;

   public MatchDetailsViewModelFactory(@NotNull String matchId, @NotNull String sports, @NotNull String apiKey) {
            Intrinsics.checkParameterIsNotNull(matchId, "matchId");
            Intrinsics.checkParameterIsNotNull(sports, "sports");
            Intrinsics.checkParameterIsNotNull(apiKey, "apiKey");
            this.matchId = matchId;
            this.sports = sports;
            this.apiKey = apiKey;
        }

   @Override
   public  <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
            Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
            // The match id fills the first constructor slot; whatever class is requested, a
            // FixtureViewModel is returned through an unchecked cast, so the caller must ask for
            // that type.
            ViewModel viewModel = new FixtureViewModel(this.matchId, this.sports, this.apiKey);
            return (T)(viewModel);
        }
    }
