package com.elterel.android.delitape.cassettedeck;

import com.elterel.android.delitape.AppSettings;

/**
 * Describes one cassette design: front and back drawables, two label slots given as fractions of a
 * scale, a text scale and a tint flag. Constructing one also records its name as a design name
 * in AppSettings when settings exist.
 */
public final class CassetteType {

    private int frontResId;
    private int backResId;
    double labelX1;
    double labelY1;
    double labelWidth1;
    double labelX2;
    double labelY2;
    double labelWidth2;
    double textScale;
    private int tint;
    private String name;


    public CassetteType(int frontResId, int backResId, double labelX1, double labelY1, double labelX2, double labelY2, double labelWidth1, double labelWidth2, double textScale, int tint, String name) {
        this.frontResId = frontResId;
        this.backResId = backResId;
        this.labelX1 = labelX1;
        this.labelY1 = labelY1;
        this.labelX2 = labelX2;
        this.labelY2 = labelY2;
        this.labelWidth1 = labelWidth1;
        this.labelWidth2 = labelWidth2;
        this.textScale = textScale;
        this.tint = tint;
        this.name = name;

        AppSettings settings = AppSettings.getInstance();
        if ( settings != null ) {
            settings.setDesignName(this.name);
        }

    }


    public final int getFrontResId() {
        return frontResId;
    }


    public final double getTint() {
        return tint;
    }



    public final String getName() {
        return this.name;
    }



    /**
     * Only frontResId feeds the hash, matching equals, so two types with the same front drawable
     * count as equal.
     */
    @Override
    public final int hashCode() {
        return (31 + frontResId);
    }


    // Default implementation
    @Override
    public final boolean equals(Object obj) {
        boolean result = true;

        if ( this == obj ) {
            result = true;
        }
        else if ( obj == null ) {
            result = false;
        }
        else if (getClass() != obj.getClass()) {
            result = false;
        }
        else {
            CassetteType other = (CassetteType) obj;

            // Equality rests on the front drawable alone; label geometry, tint and name are
            // ignored.
            if (frontResId != other.frontResId) {
                result = false;
            }
        }

        return result;
    }

}
