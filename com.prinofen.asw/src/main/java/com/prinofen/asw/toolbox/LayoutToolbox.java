package com.prinofen.asw.toolbox;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;

/*****************************************************************
/* @description:                                                 *
/* - für das Layout der View                                     *  
/*                                                               *
 *****************************************************************/

public abstract class LayoutToolbox {
    /**
     * Erstellt ein GridLayout ohne Ränder, welches für Schaltflächen geeignet ist.
     */
    public static GridLayout newButtonBarLayout() {
        GridLayout gl = new GridLayout();
        // Only the outer margins are zeroed, so the buttons sit flush with the parent's edge. The
        // spacing between cells keeps its GridLayout default.
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        return gl;
    }

    /**
     * Erstellt ein GridLayout ohne Ränder mit der angegebenen Spaltenanzahl,
     * welches für Schaltflächen geeignet ist.
     */
    public static GridLayout newButtonBarLayout(int numColumns) {
        // The false flag means columns are not forced to equal width; each column is as wide as
        // its widest cell.
        GridLayout gl = new GridLayout(numColumns, false);
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        return gl;
    }

    /**
     * Erstellt ein neues GridData Objekt auf die definierten
     * Style und der horizontalSpan Wert
     */
    public static GridData newGridData(int style, int horizontalSpan) {
        // The style is passed straight to GridData, for example GridData.FILL_HORIZONTAL. A span
        // of 2 makes the cell cover two columns of the parent GridLayout.
        GridData gd = new GridData(style);
        gd.horizontalSpan = horizontalSpan;
        return gd;
    }
}
