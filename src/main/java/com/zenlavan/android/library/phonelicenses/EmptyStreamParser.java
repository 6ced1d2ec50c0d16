package com.zenlavan.android.library.phonelicenses;

import java.io.InputStream;

/**
 * Implements an empty stream parser
 */
final class EmptyStreamParser implements StreamParser {

    /**
     * {@inheritDoc}
     */
    public Object getResult() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void parse(InputStream paramInputStream) {
        // no-op
    }

}
