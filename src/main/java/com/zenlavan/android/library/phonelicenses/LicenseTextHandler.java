/*
 * Accumulates the character data that a SAX parser reports inside license elements, and getResult
 * returns it as one String. startElement and endElement set and clear a flag by local name, and
 * characters appends only while it is set, so the texts of several license elements join with no
 * separator.
 */
package com.zenlavan.android.library.phonelicenses;

import org.xml.sax.Attributes;

/**
 * Collects the text of all &lt;license&gt; elements.
 * The result is a <code>String</code>.
 */
final class LicenseTextHandler extends XmlHandlerBase {

    /**
     * Is never cleared, so one instance serves one parse.
     */
    private final StringBuilder text = new StringBuilder();

    private boolean inLicense = false;
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Object getResult() {       
        return this.text.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void characters(char[] paramArrayOfChar, int paramInt1,
            int paramInt2) {
        
        // A parser may split one text run over several calls, and the chunks are appended in
        // order.
        final String text = new String(paramArrayOfChar, paramInt1, paramInt2);
        if (this.inLicense) {
            this.text.append(text);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endElement(String paramString1, String paramString2,
            String paramString3) {
        
        if (paramString2.equals("license")) {
            this.inLicense = false;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void startElement(String paramString1, String paramString2,
            String paramString3, Attributes paramAttributes) {
        
        if (paramString2.equals("license")) {
            this.inLicense = true;
        }
    }
}
