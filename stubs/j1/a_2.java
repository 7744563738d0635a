// Stand-in for the networking library: the error of a request that failed or was cancelled.
package j1;

public class a_2 extends Exception {
    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
