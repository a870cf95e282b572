/*
 * Tests SetCarTypeActivity opened from the main screen. A choice confirmed through the dialog is
 * saved and changes the question bank. An unchanged choice keeps the settings, and a certificate
 * choice resets the kemu. Every test starts with the exercise hint saved as shown.
 */
package com.cyravan.superstudent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.dao.SQLiteHelper;
import com.cyravan.superstudent.ui.activity.exercise.ExerciseActivity;
import com.cyravan.superstudent.util.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetCarTypeActivityTest {

    @Before
    public void setUp() {
        PreferencesHelper.saveExerciseHintShown(true);
    }

    private static SetCarTypeActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetCarTypeActivity.class)
                .putExtra("is_from_main", true);
        // is_from_main selects the mode these tests cover; in this mode the city row is hidden, as
        // the first assertion checks.
        return Robolectric.buildActivity(SetCarTypeActivity.class, intent).setup().get();
    }

    @Test
    public void chosenCarTypeIsSavedAndChangesThePracticeBank() throws Exception {
        SetCarTypeActivity screen = open();
        assertEquals(View.GONE, screen.findViewById(R.id.rl_city).getVisibility());
        screen.findViewById(R.id.rlCarTypeE).performClick();
        // Submitting first shows a confirmation dialog that names the choice; only after its OK
        // does the screen finish, with car type 3 saved for row E.
        screen.findViewById(R.id.btnSubmit).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您选择的：摩托车题库", ((TextView) dialog.findViewById(R.id.tv_select)).getText().toString());
        dialog.findViewById(R.id.btn_setCar_ok).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(3, PreferencesHelper.getCarType());
        // Six questions for car type 3 and kemu 1; the practice screen then loads all of them, and
        // the main screen shows the new type in its car type label.
        assertEquals(6, SQLiteHelper.getQuestionsCountProvider(screen, 3, 1));

        ExerciseActivity practice = QuestionScreens.open(ExerciseActivity.class, null);
        assertEquals(6, practice.getQuestions().size());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("摩托车", ((TextView) main.findViewById(R.id.tv_main_car_type)).getText().toString());
    }

    @Test
    public void untouchedRowsKeepTheTypeAndCertificatesForceKemuOne() {
        PreferencesHelper.saveCarType(2);
        PreferencesHelper.saveKemuType(4);
        SetCarTypeActivity screen = open();
        // The saved type 2 appears as row A selected, and submitting without a change leaves type
        // 2 and kemu 4 as they were.
        assertTrue(screen.findViewById(R.id.rlCarTypeA).isSelected());
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals(2, PreferencesHelper.getCarType());
        assertEquals(4, PreferencesHelper.getKemuType());

        screen = open();
        // Certificate row A saves car type 4 at submit, with no dialog step, and forces kemu to 1.
        screen.findViewById(R.id.rlZgzTypeA).performClick();
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals(4, PreferencesHelper.getCarType());
        assertEquals(1, PreferencesHelper.getKemuType());
    }
}
