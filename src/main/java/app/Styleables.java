/*
 * Gives the ScannerOverlay styleable index array from the app's generated R class a shorter name.
 */
package app;

import pk.gov.elsatix.immunization.R;

/**
 * The ScannerOverlay attributes (indexes 0 line colour, 1 line speed, 2 line width, 3 rect height,
 * 4 rect width).
 */
public class Styleables {

    public static final int[] ScannerOverlay = R.styleable.ScannerOverlay;
}
