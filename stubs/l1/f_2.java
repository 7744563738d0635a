// Stand-in for the networking library: told how a GET answered as a string ended.
package l1;

public interface f_2 {
    void a(j1.a_2 error);

    void b(String response);
}
