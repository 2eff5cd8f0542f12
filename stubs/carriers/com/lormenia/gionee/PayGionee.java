// Stand-in for the carrier build's PayGionee plugin (an outside SDK that can't be had here).
package com.lormenia.gionee;

import com.lormenia.carrier.CarrierPlugin;

public class PayGionee extends CarrierPlugin {

    public PayGionee() {
        super(32, 7, "10000032", "JL", "J");
    }
}
