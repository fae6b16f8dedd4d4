package com.mivorio.dev24266.app184626;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the app as its users do, on a sample feed of stubs/feeds served over HTTP on 127.0.0.1,
 * and prints the list screen, a line per row. Run it with -Dtest=StartApp (-Dfeed=atom.xml for the
 * Atom sample). The tests use its server and start too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Serves stubs/feeds; @HOST@ in a feed becomes this server's address. Returns its base URL.
     */
    static String serve() throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String host = "127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", (HttpExchange exchange) -> {
            final File file = new File("stubs/feeds", exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                if (file.getName().endsWith(".xml")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("@HOST@", host).getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream output = exchange.getResponseBody()) {
                    output.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return "http://" + host + "/";
    }

    /**
     * Points feed_url at the URL, launches RSSFeedActivity and waits for its refresh.
     */
    static RSSFeedActivity start(final String feedUrl) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("feed_url", feedUrl).commit();
        final RSSFeedActivity activity = Robolectric.buildActivity(RSSFeedActivity.class).setup().get();
        activity.refreshTask.get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void start() throws Exception {
        final ListView list = start(serve() + System.getProperty("feed", "rss.xml")).getListView();
        final ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final ViewHolder row = (ViewHolder)adapter.getView(i, null, list).getTag();
            System.out.println(row.titleView.getText() + " | "
                    + (row.descriptionView.getVisibility() == View.VISIBLE ? row.descriptionView.getText() : "") + " | " + row.dateView.getText());
        }
    }

}
