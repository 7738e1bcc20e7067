/*
 * Receives an int option chosen for a given roll number string.
 */
package app.callbacks2;

public interface ValueSelectionCallback {

    void onValueSelected(String rollNo, int option);

}
