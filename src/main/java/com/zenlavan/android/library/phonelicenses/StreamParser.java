package com.zenlavan.android.library.phonelicenses;

import java.io.InputStream;

/**
 * A stream parser is a class that parses a stream
 * and stores the provided result.
 */
interface StreamParser {

    /**
     * Gets the result from the stream.
     * @return The result object depending on the stream parser
     */
    Object getResult();
    
    /**
     * Parses the stream
     */
    void parse(InputStream is);
}
