// Stand-in for the Places SDK's AutocompleteActivityMode: how the search screen is shown (both look alike here).
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN, OVERLAY }
