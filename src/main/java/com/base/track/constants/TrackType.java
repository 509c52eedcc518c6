/*
 * Names each kind of event and the string the collector gets for it; valueOf works on the constant
 * names, so "h5_pv" must be matched through getType, not valueOf.
 */
package com.base.track.constants;

/**
 * The kinds of events, as the collector receives them.
 */
public enum TrackType {
    PV("pv"),
    H5PV("h5_pv"),
    CLICK("click"),
    H5CLICK("h5_click"),
    CUSTOM("custom"),
    SYSTEM("system"),
    EXPOSURE("exposure"),
    H5EXPOSURE("h5_exposure"),
    FLUTTER_PV("flutter_pv"),
    FLUTTER_CLICK("flutter_click"),
    FLUTTER_CUSTOM("flutter_custom"),
    FLUTTER_SYSTEM("flutter_system"),
    FLUTTER_EXPOSURE("flutter_exposure");

    private final String type;

    TrackType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
