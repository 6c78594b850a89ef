/*
 * Checks JsonUtil's parsing rules. A field whose value has the wrong type keeps its default while
 * the other fields still fill, and malformed text gives null. Whole numbers inside maps stay
 * Integer or Long, and a Bundle survives a trip to JSON and back.
 */
package com.obradex.android.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilTest {

    /**
     * Target bean: row is an int, so the text "twelve" cannot fit it.
     */
    public static class Seat {
        String no;
        int row;
        Map<String, Object> extra;
    }

    @Test
    public void aBadValueLeavesTheRestOfTheBeanIntact() {
        Seat seat = JsonUtil.parseBean("{\"row\":\"twelve\",\"no\":\"12A\",\"extra\":{\"count\":2,\"fee\":9.5,\"tags\":[1,\"x\"]}}", Seat.class);

        assertEquals("12A", seat.no);
        // 0 is the int default, left by the value that could not be converted.
        assertEquals(0, seat.row);
        // Integer 2 and Double 9.5: number kinds are kept inside the untyped map.
        assertEquals(2, seat.extra.get("count"));
        assertEquals(9.5, seat.extra.get("fee"));
        assertEquals(1, ((List) seat.extra.get("tags")).get(0));
        assertNull(JsonUtil.parseBean("{not json", Seat.class));
    }

    @Test
    public void mapsAndBundlesKeepWholeNumbers() {
        HashMap map = JsonUtil.parseBean("{\"page\":1,\"big\":12345678901,\"nested\":{\"n\":3}}", HashMap.class);
        assertEquals(1, map.get("page"));
        // Too large for an int, so it comes back as Long.
        assertEquals(12345678901L, map.get("big"));
        assertEquals(3, ((Map) map.get("nested")).get("n"));

        Bundle bundle = new Bundle();
        bundle.putString("seat", "12A");
        bundle.putInt("row", 12);
        String json = JsonUtil.parseJson(bundle);
        Bundle back = JsonUtil.parseBean(json, Bundle.class);
        assertEquals("12A", back.getString("seat"));
        assertEquals(12, back.getInt("row"));
    }
}
