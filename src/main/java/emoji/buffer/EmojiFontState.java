package emoji.buffer;

import java.io.Serializable;

/**
 * Font inputs compared by hasFontChanged. A different serialVersionUID makes Java serialization
 * reject earlier stored states.
 */
public final class EmojiFontState implements Serializable {
    private static final long serialVersionUID = 2L;
    public long assetLength = 0;
    public long colorFontLength = 0;
    public String fontLocale = null;

    public int savedTextColor = 0;
}
