/*
 * Pins how UrlUtils reads a url: URLRequest maps query keys to values, and UrlPage gives the
 * lower-cased part before the query.
 */
package com.priritor.wf.htc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class UrlUtilsTest {

    @Test
    public void queryIsReadIntoAMap() {
        // The input is trimmed, a key with no = maps to "", the empty pair between && is dropped,
        // and only the first = splits, so "t1==" survives; that leaves three keys.
        Map<String, String> query = UrlUtils.URLRequest(" http://h/Game?accessToken=t1==&flag&&logo=false ");
        assertEquals("t1==", query.get("accessToken"));
        assertEquals("", query.get("flag"));
        assertEquals(3, query.size());
        assertTrue(UrlUtils.URLRequest("http://h/game").isEmpty());
    }

    @Test
    public void pageIsTheLowercasedPartBeforeTheQuery() {
        assertEquals("http://h/game", UrlUtils.UrlPage("http://h/Game?a=1"));
        // A url with no query gives null.
        assertNull(UrlUtils.UrlPage("http://h/game"));
    }
}
