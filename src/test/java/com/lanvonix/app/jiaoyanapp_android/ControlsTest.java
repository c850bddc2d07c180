/*
 * Checks two custom controls hosted in a bare Activity. It checks that each of
 * ChoicePictureDialog's three buttons and the back key report to its listener, and how
 * CircleFlowIndicatorView measures itself from its attributes.
 */
package com.lanvonix.app.jiaoyanapp_android;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.lanvonix.app.jiaoyanapp_android.customview.dialog.ChoicePictureDialog;
import com.lanvonix.app.jiaoyanapp_android.customview.view.CircleFlowIndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    /**
     * A plain Activity serves as the context and window for both controls.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void thePictureDialogReportsEachChoiceAndBackAsCancel() {
        final List<String> choices = new ArrayList<>();
        ChoicePictureDialog dialog = new ChoicePictureDialog(activity);
        dialog.setmOnClickListener(new ChoicePictureDialog.OnClickListener() {
            @Override
            public void OnClickCamera() {
                choices.add("camera");
            }

            @Override
            public void OnClickAblum() {
                choices.add("album");
            }

            @Override
            public void OnCancle() {
                choices.add("cancel");
            }
        });
        dialog.show();
        dialog.findViewById(R.id.tv_camera).performClick();
        dialog.findViewById(R.id.tv_ablum).performClick();
        dialog.findViewById(R.id.tv_cancle).performClick();
        // Back is sent as a down and up pair, and the test expects it to report a single cancel,
        // as the cancel button does.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Each click is reported once, in the order it was made.
        assertEquals(Arrays.asList("camera", "album", "cancel", "cancel"), choices);
    }

    @Test
    public void theDotsMeasurePaddingPlusCountCirclesAndTheirSeparations() {
        // The attributes are count 3, ftPadding 3px, padding 4px and paddingLeft 5px.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.count, "3")
                .addAttribute(R.attr.ftPadding, "3px")
                .addAttribute(R.attr.padding, "4px")
                .addAttribute(android.R.attr.paddingLeft, "5px")
                .build();
        CircleFlowIndicatorView view = new CircleFlowIndicatorView(activity, attrs);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        // The test expects a radius of 6 from these attributes; the widths below are built on its
        // diameter of 12.
        assertEquals(6f, view.getRadius(), 0f);
        // 5 + 3 circles of diameter 12 + 2 separations of 8
        assertEquals(57, view.getMeasuredWidth());
        // The expected height, 13, is the diameter plus one.
        assertEquals(13, view.getMeasuredHeight());
        // An AT_MOST spec of 40 caps the width at 40, although the content needs 57.
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.AT_MOST), unspecified);
        assertEquals(40, view.getMeasuredWidth());
    }
}
