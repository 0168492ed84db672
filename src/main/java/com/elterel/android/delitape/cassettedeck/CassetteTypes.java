/*
 * Holds the fixed, ordered catalogue of cassette designs and maps an index to a CassetteType, with
 * wrap-around stepping for cycling through designs. Callers keep an index, read the design with
 * getType and move the index with nextIndex or previousIndex.
 */
package com.elterel.android.delitape.cassettedeck;

import com.elterel.android.resources.DrawableResources;

import java.util.ArrayList;

public final class CassetteTypes {

    /**
     * List order defines every index used by getType, nextIndex and previousIndex; the list is
     * filled only in the constructor.
     */
    private ArrayList<CassetteType> types = new ArrayList<CassetteType>();


    /**
     * Each entry gives, in order, front and back drawables, slot 1 x and y, slot 2 x and y, the
     * two slot widths, text scale, tint and name; positions and widths are fractions that
     * CassetteLabel multiplies by its scale. The three CRX entries share identical label geometry.
     */
    public CassetteTypes() {

        // Each CassetteType constructor call also gives AppSettings its name, under its index here.
        types.add(new CassetteType(
                DrawableResources.whiteTapeBlueStickerFront, DrawableResources.whiteTapeBlueStickerBack,
                0.21, 0.17, 0.21, 0.25,
                1.4, 1.4,
                1.0,
                0,  "whiteTapeBlueSticker"
        ));
        // Universe - yellow tape
        types.add(new CassetteType(
                DrawableResources.yellowTapeUniverseFront,
                DrawableResources.yellowTapeUniverseBack,
                0.140, 0.235, 0.140, 0.295,
                1.5, 1.5,
                0.75,
                0, "yellowTapeUniverse"
        ));
        // CRX - blue tape
        types.add(new CassetteType(
                DrawableResources.blueTapeCrxFront,
                DrawableResources.blueTapeCrxBack,
                0.52, 0.24, 0.40, 0.71,
                1.0, 1.2,
                1.0,
                0, "blueTapeCRX"
        ));
        // Hatichi - green tape
        types.add(new CassetteType(
                DrawableResources.greenTapeHatichiFront,
                DrawableResources.greenTapeHatichiBack,
                0.52, 0.17, 0.52, 0.26,
                1.1, 1.1,
                1.0,
                0, "greenTapeHatichi"
        ));
        // CRX - pink tape
        types.add(new CassetteType(
                DrawableResources.pinkTapeCrxFront,
                DrawableResources.pinkTapeCrxBack,
                0.52, 0.24, 0.40, 0.71,
                1.0, 1.2,
                1.0,
                0, "pinkTapeCRX"
        ));
        // ORWO - cyan tape
        types.add(new CassetteType(
                DrawableResources.cyanTapeOrwoFront,
                DrawableResources.cyanTapeOrwoBack,
                0.32, 0.2, 0.40, 0.28,
                1.25, 1.25,
                1.0,
                0, "cyanTapeORWO"
        ));
        // White tape red sticker
        types.add(new CassetteType(
                DrawableResources.whiteTapeRedStickerFront,
                DrawableResources.whiteTapeRedStickerBack,
                0.35, 0.17, 0.35, 0.26,
                1.1, 1.1,
                1.0,
                1, "whiteTapeRedStickerC90"
        ));
        // CRX - black tape
        types.add(new CassetteType(
                DrawableResources.blackTapeCrxFront,
                DrawableResources.blackTapeCrxBack,
                0.52, 0.24, 0.40, 0.71,
                1.0, 1.2,
                1.0,
                0, "blackTapeCRX"
        ));

    }


    /**
     * No bounds check: an index outside 0 to 7 makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public final CassetteType getType(int index) {
        return types.get(index);
    }



    public final int nextIndex(int index) {
        // With 8 types, index 7 gives 8 % 8 = 0. Java's % keeps the dividend's sign, so -3 gives
        // -2 % 8 = -2, which the next step turns into 6.
        int nextIndex = (index + 1) % types.size();
        if ( nextIndex < 0 ) {
            nextIndex += types.size();
        }
        return(nextIndex);
    }


    public final int previousIndex(int index) {
        // Index 0 gives -1 % 8 = -1, corrected to 7, so stepping back from the first design
        // reaches the last.
        int prevIndex = (index - 1) % types.size();
        if ( prevIndex < 0 ) {
            prevIndex += types.size();
        }
        return(prevIndex);
    }


}
