/*
 * An injectable class with no fields or methods beyond its no-argument constructor.
 */
package online.dortetor.player.cast.util;

import javax.inject.Inject;

/**
 * Application event bus; RxEventBus_Factory builds it.
 */
public class RxEventBus {

    @Inject
    public RxEventBus() {
    }
}
