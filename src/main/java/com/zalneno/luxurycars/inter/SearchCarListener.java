/*
 * onSearchCar receives the raw search text as it was sent.
 */
package com.zalneno.luxurycars.inter;

/**
 * Told the words of a car search made on the search screen.
 */
public interface SearchCarListener {
    void onSearchCar(String carStr);
}
