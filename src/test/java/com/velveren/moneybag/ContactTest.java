package com.velveren.moneybag;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    @Test
    public void showsItsLayoutUnderTheTitleContact() {
        contact activity = Robolectric.buildActivity(contact.class).setup().get();
        assertEquals("Contact", activity.getSupportActionBar().getTitle());
    }
}
