package com.sylavel.handset.scorecard;

import com.annimon.stream.function.Consumer;
import com.sylavel.api.sports.model.Fixture;

import java.util.List;

/**
 * Loads a score row's fixtures and hands them to the consumer given (a fixture cache's
 * loadFixtures or fetchFixturesJson).
 */
public interface FixtureGetter extends Consumer<Consumer<List<Fixture>>> {
}
