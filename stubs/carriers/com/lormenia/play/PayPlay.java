// Stand-in for the carrier build's PayPlay plugin (an outside SDK that can't be had here).
package com.lormenia.play;

import com.lormenia.carrier.CarrierPlugin;

public class PayPlay extends CarrierPlugin {

    public PayPlay() {
        super(16384, 0, "10016384", "PL", "P");
    }
}
