/*
 * Starts the app and allows the permissions as a user would, sends log output to the console, and
 * prints every visible text on the screen. Views are walked depth first from the decor view, and
 * nothing is asserted.
 */
package com.priritor.wf.htc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Starts the app under Robolectric as a user would (README: mvn test -Dtest=StartApp); not part of the tests. */
public class StartApp extends AppRun {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        launch();
        answerPermissions(true);
        System.out.println("== the screen shows:");
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * isShown also requires every parent to be visible, so text inside hidden containers is
     * skipped even though the recursion still visits it.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
