/*
 * Checked exception signalling that an astrolog command failed to run.
 */
package app.astro;

public class AstrologException extends Exception {

    public AstrologException(String code, String details, Object... args) {
    }
}
