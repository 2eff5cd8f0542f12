// Stand-in for the carrier build's PayCT plugin (an outside SDK that can't be had here).
package com.lormenia.ct;

import com.lormenia.carrier.CarrierPlugin;

public class PayCT extends CarrierPlugin {

    public PayCT() {
        super(4, 4, "80030193", "CT", "T");
    }

    /** The Telecom SDK brings its own more-games page. */
    @Override
    @Deprecated
    public boolean getSettingMoreGames() {
        return true;
    }
}
