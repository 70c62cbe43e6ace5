/*
 * Data classes for a list of FAQ entries, filled by Gson from JSON holding a "faq" array of
 * objects with "question" and "answer" strings. Both classes compare by value, treat two null
 * fields as equal, and hash consistently with that.
 */
package com.sylavel.handset.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Faqs {

    public static final class FaqItem {

        /**
         * With no setters, the values come from Gson, which leaves a field null when its key is
         * absent.
         */
        @SerializedName("question")
        private String question;

        @SerializedName("answer")
        private String answer;

        public final String getQuestion() {
            return this.question;
        }

        public final String getAnswer() {
            return this.answer;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof FaqItem) {
                    FaqItem item = (FaqItem) other;
                    // Intrinsics.areEqual is null-safe, so two items whose fields are all null are
                    // equal.
                    if (Intrinsics.areEqual(this.question, item.question) && Intrinsics.areEqual(this.answer, item.answer)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            String question = this.question;
            // Example: a question hash of 5 and a null answer give 5 * 31 + 0 = 155.
            int result = (question != null ? question.hashCode() : 0) * 31;
            String answer = this.answer;
            return result + (answer != null ? answer.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "FaqItem(question=" + this.question + ", answer=" + this.answer + ")";
        }
    }

    public static final class FaqList {

        @SerializedName("faq")
        private List<FaqItem> faqs;

        public final List<FaqItem> getFaqs() {
            return this.faqs;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof FaqList) {
                    FaqList list = (FaqList) other;
                    // Lists compare element by element through FaqItem.equals, so the same entries
                    // in another order are not equal.
                    if (Intrinsics.areEqual(this.faqs, list.faqs)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            List<FaqItem> faqs = this.faqs;
            return faqs != null ? faqs.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "FaqList(faqs=" + this.faqs + ")";
        }
    }
}
