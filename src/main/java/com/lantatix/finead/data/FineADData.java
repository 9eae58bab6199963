package com.lantatix.finead.data;

/** What was loaded: the placement and the network that filled it. */
public class FineADData {
    private final String placement;
    private final String network;

    public FineADData(String placement, String network) {
        this.placement = placement;
        this.network = network;
    }

    public String getPlacement() {
        return placement;
    }

    public String getNetwork() {
        return network;
    }
}
