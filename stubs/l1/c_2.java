// Stand-in for the networking library: told of a download's progress, in bytes so far and bytes in
// all (-1 when the server does not say).
package l1;

public interface c_2 {
    void a(long bytes, long total);
}
