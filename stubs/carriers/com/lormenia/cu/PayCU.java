// Stand-in for the carrier build's PayCU plugin (an outside SDK that can't be had here).
package com.lormenia.cu;

import com.lormenia.carrier.CarrierPlugin;

public class PayCU extends CarrierPlugin {

    public PayCU() {
        super(2, 2, "00021495", "CU", "U");
    }
}
