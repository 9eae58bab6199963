package database;

import com.lantatix.fineadscreensdk.model.BravolorModel;

/**
 * The word a common-sense quiz hides in the explanation: the title without a bracketed part.
 */
public final class StudyExampleHelper {

    private StudyExampleHelper() {
    }

    public static String getStudyExampleTitle(BravolorModel model) {
        String title = model.getTitle() == null ? "" : model.getTitle();
        return title.replaceAll("\\s*[(\\[][^)\\]]*[)\\]]", "").trim();
    }
}
