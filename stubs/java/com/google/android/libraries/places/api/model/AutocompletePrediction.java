// Stand-in for the Places SDK's AutocompletePrediction (not served here).
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;

    public AutocompletePrediction(String placeId, String primaryText, String secondaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public String getPlaceId() { return placeId; }

    /** Name and address; the name carries the style when one is given. */
    public SpannableString getFullText(CharacterStyle matchStyle) {
        SpannableString text = new SpannableString(secondaryText == null || secondaryText.isEmpty() ? primaryText : primaryText + ", " + secondaryText);
        if (matchStyle != null) text.setSpan(CharacterStyle.wrap(matchStyle), 0, primaryText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
