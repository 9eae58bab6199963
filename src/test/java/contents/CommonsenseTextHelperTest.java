/*
 * Reads entries from the bundled contents database by id and checks the text helpers built on
 * them. The explanation text joins two paragraphs, and the idiom text has two lines. The reporter
 * view is GONE for false and visible with a reporter line for true. A study title loses its
 * trailing bracketed part.
 */
package contents;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.model.BravolorModel;

import app.manager.ContentsDbManager;
import database.StudyExampleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonsenseTextHelperTest {

    @Test
    public void explainExampleReportUserAndQuizMask() {
        Application app = RuntimeEnvironment.getApplication();
        ContentsDbManager db = ContentsDbManager.getInstance(app);
        BravolorModel idiom = db.getData(7);
        assertEquals("돌 하나를 던져 새 두 마리를 잡는다는 뜻으로, 한 가지 일로 두 가지 이익을 얻음을 이르는 말.\n\n예 운동도 하고 돈도 아끼니 일석이조다.",
                CommonsenseTextHelper.getExplain(idiom));
        assertEquals("一石二鳥\n한 일, 돌 석, 두 이, 새 조", CommonsenseTextHelper.getIdiom(idiom).toString());

        TextView user = new TextView(app);
        // The false call hides the view; the true call with entry 2 shows it and sets its text.
        CommonsenseTextHelper.setReportUser(app, user, idiom, false);
        assertEquals(View.GONE, user.getVisibility());
        CommonsenseTextHelper.setReportUser(app, user, db.getData(2), true);
        assertEquals(View.VISIBLE, user.getVisibility());
        assertEquals("제보: 독자", user.getText().toString());

        BravolorModel speed = db.getData(6);
        // An entry built in code whose title ends in a bracketed part; the title helper strips it,
        // giving the same text it returns for stored entry 6.
        BravolorModel bracketed = new BravolorModel(99, 2, "과학", "빛의 속도 (광속)", null, null, null, null, "", null, null, null, null);
        assertEquals("빛의 속도", StudyExampleHelper.getStudyExampleTitle(bracketed));
        assertEquals("빛의 속도", StudyExampleHelper.getStudyExampleTitle(speed));
    }
}
