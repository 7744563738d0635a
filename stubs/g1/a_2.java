// Stand-in for the networking library that the app calls as g1.a_2, which is not served here. It
// does the work for real over HTTP with the JDK's HttpURLConnection: c(url) is a GET answered as a
// string, a(url, dir, name) a download into a file with progress, b() cancels all that runs. The
// work runs off the main thread and the callbacks run on the main thread; an HTTP status of 400
// or more, an I/O error or a cancel goes to the error callback as a j1.a_2.
package g1;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class a_2 {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Set<a_2> running = ConcurrentHashMap.newKeySet();

    private final String url;
    private final File file;
    private l1.c_2 progressListener;
    private volatile HttpURLConnection connection;
    private volatile boolean cancelled;

    private a_2(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public static a_2 c(String url) {
        return new a_2(url, null);
    }

    public static a_2 a(String url, String dirPath, String fileName) {
        return new a_2(url, new File(dirPath, fileName));
    }

    public static void b() {
        for (a_2 request : running) {
            request.cancelled = true;
            if (request.connection != null) {
                request.connection.disconnect();
            }
        }
    }

    // The builder steps the app calls between the request and its listener; none changes the
    // request here.
    public a_2 q() {
        return this;
    }

    public a_2 p() {
        return this;
    }

    public a_2 o() {
        return this;
    }

    public a_2 n() {
        return this;
    }

    public a_2 M(l1.c_2 listener) {
        progressListener = listener;
        return this;
    }

    public void q(l1.f_2 listener) {
        start(() -> {
            try (InputStream in = open()) {
                String response = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                post(() -> listener.b(response));
            }
        }, listener::a);
    }

    public void R(l1.b_2 listener) {
        start(() -> {
            try (InputStream in = open(); OutputStream out = new FileOutputStream(file)) {
                long total = connection.getContentLengthLong();
                long done = 0;
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    checkCancelled();
                    out.write(buffer, 0, n);
                    done += n;
                    long bytes = done;
                    if (progressListener != null) {
                        post(() -> progressListener.a(bytes, total));
                    }
                }
            }
            checkCancelled();
            post(listener::b);
        }, listener::a);
    }

    private interface Work {
        void run() throws IOException;
    }

    private void start(Work work, Consumer<j1.a_2> onError) {
        running.add(this);
        executor.execute(() -> {
            try {
                work.run();
            } catch (IOException e) {
                j1.a_2 error = new j1.a_2(cancelled ? "cancelled" : e.toString(), e);
                post(() -> onError.accept(error));
            } finally {
                running.remove(this);
            }
        });
    }

    private InputStream open() throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        checkCancelled();
        int status = connection.getResponseCode();
        if (status >= 400) {
            throw new IOException("HTTP " + status + " for " + url);
        }
        return connection.getInputStream();
    }

    private void checkCancelled() throws IOException {
        if (cancelled) {
            throw new IOException("cancelled");
        }
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
