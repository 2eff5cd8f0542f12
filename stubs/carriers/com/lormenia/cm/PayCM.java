// Stand-in for the carrier build's PayCM plugin (an outside SDK that can't be had here).
package com.lormenia.cm;

import com.lormenia.carrier.CarrierPlugin;

public class PayCM extends CarrierPlugin {

    public PayCM() {
        super(8, 1, "20000001", "CM", "C");
    }
}
