// A stand-in for a payment service, written for this project: billing is not rebuilt here, so
// no payment is ever taken and every attempt to add cash answers "unpaid".
package backend;

final class Billing {
    private Billing() {}

    /** Tries to collect {@code amount} from user {@code userId}; true only once it is paid. */
    static boolean collect(int userId, double amount) {
        return false;
    }
}
