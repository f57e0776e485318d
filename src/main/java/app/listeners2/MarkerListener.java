package app.listeners2;

import java.util.EventListener;

// Used as interface marker
public interface MarkerListener extends EventListener {
    // This interface has no methods!
}
