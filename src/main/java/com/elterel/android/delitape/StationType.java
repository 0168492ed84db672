package com.elterel.android.delitape;

/**
 * Type of a station.
 */
public enum StationType { Radio, Mp3 }
