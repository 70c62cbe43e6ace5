// Stand-in for the servers the app talks to (remote config, content, sports, comments, podcasts,
// editions, comics, Vidora ...): one small HTTP server on 127.0.0.1 that does each endpoint's work
// from the plain files under stubs/data/ and from stores that the app's own requests change.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

public final class StandInServer {
    /** The port the app's settings (res/values) point at. */
    public static final int PORT = 18765;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";

    private static HttpServer server;

    private StandInServer() {}

    /**
     * Starts the server once per process; later calls do nothing. Each Robolectric sandbox (one per
     * graphics mode) loads its own copy of this class: the copy whose tests call this serves, so
     * the stores their tests look at are the ones the app's requests change.
     */
    public static synchronized void start() {
        Object running = System.getProperties().get(StandInServer.class.getName());
        if (server != null && running == server) {
            return;
        }
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: port " + PORT + " is taken", e);
        }
        server.createContext("/v1/validate", new VidoraHandler());
        // remote config, content API, live coverage, weather
        ContentHandler content = new ContentHandler();
        for (String context : new String[] {"/appconfig/", "/tcog/", "/news/v3/", "/component/resource/", "/wp-json/livecoverage/", "/weather/"}) {
            server.createContext(context, content);
        }
        // sign-in
        AuthHandler auth = new AuthHandler();
        server.createContext("/blaize/", auth);
        server.createContext("/marketingcloud/", auth);
        // edition: issue lists, issue files and zips of each paper
        server.createContext("/edition/", new EditionHandler());
        // Comments: the GraphQL endpoints of R.array.comment_endpoints and the story check.
        CommentsHandler comments;
        try {
            comments = new CommentsHandler();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: comment seed data unreadable", e);
        }
        server.createContext("/coral/", comments);
        server.createContext("/api/v1/check-story/", comments);
        // comics
        ComicsHandler comics = new ComicsHandler();
        server.createContext("/feeds/", comics);
        server.createContext("/comics/", comics);
        // Sports data API
        SportsHandler sports = new SportsHandler();
        server.createContext("/sports/", sports);
        server.createContext("/scores/", sports);
        // SuperCoach reports of AFL matches (the match centre's SuperCoach page)
        server.createContext("/supercoach/", new SuperCoachHandler());
        // Tallies: medal tables, event schedules and group standings of the games
        server.createContext("/tallies/", new TalliesHandler());
        // Podcasts
        server.createContext("/podcast/", new PodcastHandler());
        // Article library: pictures, the YouTube Data API and thumbnails, Twitter statuses.
        ArticleHandler article = new ArticleHandler();
        for (String context : new String[] {"/images/", "/youtube/", "/vi/", "/1.1/statuses/"}) {
            server.createContext(context, article);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.getProperties().put(StandInServer.class.getName(), server);
    }

    /** A file or folder under stubs/data. */
    static Path data(String first, String... more) {
        return Paths.get(System.getProperty("stubs.dir", "stubs"), "data").resolve(Paths.get(first, more));
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server on " + BASE_URL);
        Thread.currentThread().join();
    }
}
