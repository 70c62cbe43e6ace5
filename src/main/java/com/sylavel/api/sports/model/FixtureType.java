/*
 * Declares no constants, so a FixtureType variable can only hold null.
 */
package com.sylavel.api.sports.model;

public enum FixtureType {
}
