package com.selroren.dsp.model;

/**
 * The platforms an ad space can be served from, by the adPlatformSdkType code of the config.
 */
public enum AdPlatForm {
    GDT(1), MH(2);

    private final int value;

    AdPlatForm(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The platform of that code; an unknown code is the SDK's own, MH. */
    public AdPlatForm createChannel(int code) {
        return code == GDT.value ? GDT : MH;
    }
}
