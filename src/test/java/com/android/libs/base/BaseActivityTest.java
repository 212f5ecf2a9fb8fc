/*
 * Checks that a result for a request started by one fragment is delivered to that fragment once
 * and to no sibling. OrderActivity serves as a real app screen, opened after a login through
 * AppRun.
 */
package com.android.libs.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jy.taofanfan.ui.AppRun;
import com.jy.taofanfan.ui.mine.view.OrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The results that a screen's fragments ask for, on an app screen with fragments of its own. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends AppRun {

    public static class ResultFragment extends Fragment {
        /**
         * Counts deliveries, so the test can tell one delivery apart from none or two.
         */
        int results;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            results++;
        }
    }

    @Test
    public void aFragmentsResultReachesItOnceAndNoOtherFragment() {
        logIn("13800000001", "123456");
        OrderActivity orders = open(OrderActivity.class);
        ResultFragment asking = new ResultFragment(), other = new ResultFragment();
        orders.getSupportFragmentManager().beginTransaction().add(asking, "asking").add(other, "other").commitNow();
        Intent pick = new Intent(Intent.ACTION_PICK);
        asking.startActivityForResult(pick, 7);
        // Robolectric plays the result back to the activity as if the picked screen had returned
        // it, matched by the same Intent.
        shadowOf(orders).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals(1, asking.results);
        assertEquals(0, other.results);
    }
}
