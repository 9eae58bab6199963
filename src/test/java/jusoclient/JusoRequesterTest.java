/*
 * Runs address searches through JusoRequester against a local stub AddressServer. The stub's URL
 * is placed in application metadata under ServiceUrl.ADDRESS. search blocks on the callback by
 * polling the main looper. The test checks paging, a keyword that is too short, and a stopped
 * server.
 */
package jusoclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralvarel.english.juso.data.JusoResultData;
import com.ralvarel.english.util.ServiceUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AddressServer;

@RunWith(RobolectricTestRunner.class)
public class JusoRequesterTest {

    /**
     * Up to 500 rounds of 10 ms sleep and main-looper idling, about five seconds; returns null if
     * no answer comes.
     */
    private static JusoResultData search(Application app, int page, int perPage, String keyword) throws InterruptedException {
        final JusoResultData[] box = new JusoResultData[1];
        JusoRequester.getInstance(app).doRequest(page, perPage, keyword, response -> box[0] = (JusoResultData) response);
        for (int i = 0; i < 500 && box[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return box[0];
    }

    @Test
    public void searchesAddressesPageByPage() throws Exception {
        AddressServer server = new AddressServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(ServiceUrl.ADDRESS, server.getUrl());

        // Five matches in pages of four: page 1 carries four and page 2 the fifth.
        JusoResultData first = search(app, 1, 4, "강남구 테헤란로");
        assertTrue(first.isOK());
        assertEquals(5, first.totalCount);
        assertEquals(4, first.juso.size());
        assertEquals("06164", first.juso.get(0).zipNo);
        JusoResultData second = search(app, 2, 4, "강남구 테헤란로");
        assertEquals(1, second.juso.size());
        assertEquals("서울특별시 강남구 역삼동 642", second.juso.get(0).jibunAddr);

        // A one-character keyword is answered not OK, with a total of 0.
        JusoResultData tooShort = search(app, 1, 10, "강");
        assertFalse(tooShort.isOK());
        assertEquals(0, tooShort.totalCount);
        // Once the server is stopped, a request still gets an answer, and it is not OK.
        server.stop();
        assertFalse(search(app, 1, 10, "해운대").isOK());
    }
}
