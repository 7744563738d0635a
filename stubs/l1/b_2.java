// Stand-in for the networking library: told how a download ended, b() when the file is complete.
package l1;

public interface b_2 {
    void a(j1.a_2 error);

    void b();
}
