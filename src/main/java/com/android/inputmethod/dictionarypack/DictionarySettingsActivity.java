/*
 * Shows the dictionary settings screen from an XML resource and ties its one entry, the user
 * dictionary, to whatever system screen that entry's intent opens.
 */
package com.android.inputmethod.dictionarypack;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.hi.emojikeyboard.R;

/**
 * The keyboard ships no word lists of its own; its dictionary screen leads to the system's
 * personal dictionary, the words the keyboard may learn and offer.
 */
public class DictionarySettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.dictionary_settings);
        // The key must match a preference in dictionary_settings, because findPreference returns
        // null otherwise and the next line would then throw.
        Preference userDictionary = findPreference("user_dictionary");
        // Without a system screen to open, the entry stays visible but cannot be tapped.
        userDictionary.setEnabled(getPackageManager().resolveActivity(userDictionary.getIntent(), 0) != null);
    }
}
