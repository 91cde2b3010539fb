/*
 * Holds one resource-id int constant; neither class can be instantiated.
 */
package coil.base;

public final class R_2 {

    private R_2() {
    }

    public static final class id {
        public static final int coil_request_manager = 2131362168;

        private id() {
        }
    }
}
