/*
 * Checks that an Article survives a Parcel round trip, with all twelve constructor values read
 * back into the matching fields.
 */
package com.evdelor.android.balmoral;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void articleKeepsEveryFieldThroughAParcel() {
        Article article = new Article("Title", "By", 1, "Cst", "Section", "Caption", "Image", "Body", "2019-05-15", 42,
                new ArrayList<>(Arrays.asList("top", "side")), "http://example.com");
        Parcel parcel = Parcel.obtain();
        article.writeToParcel(parcel, 0);
        // The read position must be rewound to zero, or createFromParcel would start after the
        // written data.
        parcel.setDataPosition(0);
        Article copy = Article.CREATOR.createFromParcel(parcel);
        // Comparing two lists in one assertion reports every mismatched field at once, including
        // the nested adsoptions list.
        assertEquals(Arrays.asList("Title", "By", 1, "Cst", "Section", "Caption", "Image", "Body", "2019-05-15", 42,
                        Arrays.asList("top", "side"), "http://example.com"),
                Arrays.asList(copy.title, copy.by, copy.premium, copy.cst, copy.section, copy.caption, copy.image,
                        copy.cbody, copy.date, copy.prodid, copy.adsoptions, copy.link));
    }
}
