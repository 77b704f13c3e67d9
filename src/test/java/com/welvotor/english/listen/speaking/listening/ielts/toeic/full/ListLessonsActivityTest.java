/*
 * Drives ListLessonsActivity under Robolectric and checks what its rows show: the seeded titles
 * and download icons, that a tapped heart is stored, and where row images come from. Each call to
 * row builds a fresh activity, so a reopened row's state comes from LessonDao.loadAll and not from
 * the view that was clicked. Image checks wait through LaunchApp.awaitImage until the placeholder
 * is replaced.
 */
package com.welvotor.english.listen.speaking.listening.ielts.toeic.full;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;
import com.sun.net.httpserver.HttpServer;
import com.welvotor.english.listen.speaking.listening.ielts.toeic.full.helper.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListLessonsActivityTest {

    /**
     * A new activity per call also closes the previous activity's session database in onCreate.
     */
    private static View row(int position) {
        ListView list = LaunchApp.lessonList(Robolectric.buildActivity(ListLessonsActivity.class).setup().get());
        return list.getChildAt(position);
    }

    private static IconicsDrawable icon(View row, int id) {
        return ((IconicsImageView) row.findViewById(id)).getIcon();
    }

    @Test
    public void listsTheDataFilesLessonsWithTheirDownloadState() {
        ListView list = LaunchApp.lessonList(Robolectric.buildActivity(ListLessonsActivity.class).setup().get());
        // Three rows are expected, one per lesson seeded from assets/lessons.json.
        assertEquals(3, list.getChildCount());
        String[] titles = {"At the airport", "Booking a hotel room", "A business meeting"};
        // faw_check marks a downloaded lesson and faw_download one that is not, in list order.
        FontAwesome.Icon[] downloaded = {FontAwesome.Icon.faw_check, FontAwesome.Icon.faw_download, FontAwesome.Icon.faw_download};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.catTitle)).getText().toString());
            assertEquals(downloaded[i], icon(list.getChildAt(i), R.id.isTested).getIcon());
        }
    }

    @Test
    public void tappingTheHeartTogglesLikedAndStoresIt() {
        // Read through MyApp.getInstance, which onCreate has set by the time the test body runs.
        int complete = MyApp.getInstance().getResources().getColor(R.color.complete);
        // The click happens on one activity and the check on a new one, so a stored like is proven
        // to reach the database.
        row(1).findViewById(R.id.isLiked).performClick();
        View reopened = row(1);
        assertEquals(FontAwesome.Icon.faw_heart2, icon(reopened, R.id.isLiked).getIcon());
        assertEquals(complete, icon(reopened, R.id.isLiked).getColor());
        // Row 0 keeps the empty heart, so the toggle changes only the tapped lesson.
        assertEquals(FontAwesome.Icon.faw_heart, icon(row(0), R.id.isLiked).getIcon());

        // A second tap toggles back. This is checked both on the tapped view and on a freshly
        // built row, whose colour must return to row_item_lesson.
        reopened.findViewById(R.id.isLiked).performClick();
        assertEquals(FontAwesome.Icon.faw_heart, icon(reopened, R.id.isLiked).getIcon());
        assertEquals(FontAwesome.Icon.faw_heart, icon(row(1), R.id.isLiked).getIcon());
        assertEquals(MyApp.getInstance().getResources().getColor(R.color.row_item_lesson),
                icon(row(1), R.id.isLiked).getColor());
    }

    @Test
    public void rowImageComesFromTheImageServerOrFallsBackToNoImage() throws Exception {
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so the image request fails.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AppConfig.SERVER_IMAGES = "http://localhost:" + closedPort + "/images/";
        ImageView image = row(0).findViewById(R.id.lessonImg);
        // A failed load is expected to end on ic_no_image instead of the placeholder.
        assertEquals(R.drawable.ic_no_image, shadowOf(LaunchApp.awaitImage(image)).getCreatedFromResId());

        List<String> asked = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            // The file is served from the stubs directory at the request's path. A path with no
            // file throws inside the handler, so no 200 is sent.
            byte[] png = Files.readAllBytes(Paths.get("stubs" + exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            AppConfig.SERVER_IMAGES = "http://127.0.0.1:" + server.getAddress().getPort() + "/images/";
            image = row(0).findViewById(R.id.lessonImg);
            // -1 means the drawable was not made from a resource, so it came from the downloaded
            // bytes.
            assertEquals(-1, shadowOf(LaunchApp.awaitImage(image)).getCreatedFromResId());
            // The first request is expected to be the SERVER_IMAGES path followed by row 0's image
            // name.
            assertEquals("/images/airport.png", asked.get(0));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
