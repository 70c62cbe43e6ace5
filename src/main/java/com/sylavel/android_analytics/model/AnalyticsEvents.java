/*
 * Holds one analytics event as a value: a key plus an optional section, article and extra data.
 * All four are set once in the constructor and are only read back afterwards. Equality, hashing
 * and the text form all use the same four fields, so events compare and act as map keys by
 * content.
 */
package com.sylavel.android_analytics.model;

import java.util.Map;
import java.util.Objects;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class AnalyticsEvents {
  private final String eventKey;
  private AnalyticsSection analyticsSection;
  private AnalyticsArticle analyticsArticle;
  private Map<String, Object> additionalData;

  public AnalyticsEvents(String eventKey, AnalyticsSection analyticsSection, AnalyticsArticle analyticsArticle, Map<String, Object> additionalData) {
    this.eventKey = eventKey;
    this.analyticsSection = analyticsSection;
    this.analyticsArticle = analyticsArticle;
    this.additionalData = additionalData;
  }

  public String getEventKey() {
    return this.eventKey;
  }

  public AnalyticsSection getAnalyticsSection() {
    return this.analyticsSection;
  }

  public AnalyticsArticle getAnalyticsArticle() {
    return this.analyticsArticle;
  }

  public Map<String, Object> getAdditionalData() {
    return this.additionalData;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AnalyticsEvents)) {
      return false;
    }
    AnalyticsEvents other = (AnalyticsEvents) o;
    // Compares field by field with Objects.equals, so two null fields count as equal, and the map
    // matches any other map with the same entries whatever its implementation.
    return Objects.equals(eventKey, other.eventKey)
        && Objects.equals(analyticsSection, other.analyticsSection)
        && Objects.equals(analyticsArticle, other.analyticsArticle)
        && Objects.equals(additionalData, other.additionalData);
  }

  @Override
  public int hashCode() {
    // Null fields count as 0 and each step multiplies by 31, wrapping silently on int overflow.
    // For eventKey "a" (hash 97) with the rest null, the result is 97 × 31³ = 2,889,727.
    int result = eventKey != null ? eventKey.hashCode() : 0;
    result = result * 31 + (analyticsSection != null ? analyticsSection.hashCode() : 0);
    result = result * 31 + (analyticsArticle != null ? analyticsArticle.hashCode() : 0);
    result = result * 31 + (additionalData != null ? additionalData.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AnalyticsEvents(eventKey=" + eventKey + ", analyticsSection=" + analyticsSection
        + ", analyticsArticle=" + analyticsArticle + ", additionalData=" + additionalData + ")";
  }
}
