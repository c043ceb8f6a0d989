/*
 * ArrayList of request parameters whose checkAndAdd skips name/value pairs with a null or blank
 * name or value, while plain add keeps everything.
 */
package com.lanritra.basicprj.utils.http;

import java.util.ArrayList;

public class RequestArrayList<E> extends ArrayList<E> {

    @Override
    public boolean add(E object) {

        return super.add(object);
    }

    public void checkAndAdd(E e) {
        if (e instanceof BasicNameValuePair) {
            BasicNameValuePair nameValue = (BasicNameValuePair) e;
            if (!strIsNull(nameValue.getName()) && !strIsNull(nameValue.getValue())) {
                add((E) nameValue);
            }
        } else {
            add(e);
        }
    }

    /**
     * Whitespace-only strings such as "  " count as blank.
     */
    public boolean strIsNull(String str) {
        return (str == null || str.trim().length() == 0);
    }
}
