// Stand-in for the carrier build's PayMM plugin (an outside SDK that can't be had here).
package com.lormenia.mm;

import com.lormenia.carrier.CarrierPlugin;

public class PayMM extends CarrierPlugin {

    public PayMM() {
        super(1, 1, "30000876", "MM", "M");
    }
}
