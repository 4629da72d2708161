package com.velveren.moneybag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewDcTest {

    private final Activity activity = Robolectric.buildActivity(new_dc.class).setup().get();

    @Test
    public void savesAnEntryWithAPickedDateAndANewCategory() {
        pickDate(activity, 2021, 2, 7);
        this.<EditText>view(R.id.dc_d).setText("500");
        assertEquals(View.GONE, view(R.id.dc_c).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.dc_ctg).getVisibility());

        Dialog dialog = openCategories(activity);
        ListView list = dialog.findViewById(R.id.list_view);
        assertEquals("Travels", list.getAdapter().getItem(0));
        ((EditText) dialog.findViewById(R.id.txt)).setText("Rent");
        dialog.findViewById(R.id.add_ctg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rent", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        assertEquals("Rent", this.<EditText>view(R.id.dc_ctg).getText().toString());

        view(R.id.dc_submit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        Cursor cursor = new tps_money_bag_db(activity).cursor("select dt, ctg, amount, type, qDate from tps_dc");
        assertTrue(cursor.moveToFirst());
        assertEquals("07-Mar-2021|Rent|500|Debit|Mar-2021", cursor.getString(0) + "|" + cursor.getString(1) + "|"
                + cursor.getString(2) + "|" + cursor.getString(3) + "|" + cursor.getString(4));
    }

    @Test
    public void refusesAMissingDateAmountOrCategoryAndAnEmptyCategoryName() {
        view(R.id.dc_submit).performClick();
        assertEquals("Please select date and try again!", ShadowToast.getTextOfLatestToast());
        pickDate(activity, 2021, 2, 7);
        view(R.id.dc_submit).performClick();
        assertEquals("Please input debit or credit and try again!", ShadowToast.getTextOfLatestToast());
        this.<EditText>view(R.id.dc_c).setText("300");
        view(R.id.dc_submit).performClick();
        assertEquals("Please select a category and try again!", ShadowToast.getTextOfLatestToast());

        Dialog dialog = openCategories(activity);
        ListView list = dialog.findViewById(R.id.list_view);
        assertEquals("Salary Dec-2020", list.getAdapter().getItem(0));
        int count = list.getAdapter().getCount();
        dialog.findViewById(R.id.add_ctg).performClick();
        assertEquals("Input category name and try again!", ShadowToast.getTextOfLatestToast());
        assertEquals(count, list.getAdapter().getCount());

        assertFalse(activity.isFinishing());
        Cursor cursor = new tps_money_bag_db(activity).cursor("select * from tps_dc");
        assertEquals(0, cursor.getCount());
    }

    static void pickDate(Activity activity, int year, int month, int day) {
        activity.findViewById(R.id.dc_dt).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog openCategories(Activity activity) {
        activity.findViewById(R.id.dc_ctg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }
}
