// Stand-in for the host client's overlay manager: the overlays drawn each frame.
package net.runelite.client.ui.overlay;

import java.util.ArrayList;
import java.util.List;
import javax.inject.Singleton;

@Singleton
public class OverlayManager {
    private final List<Overlay> overlays = new ArrayList<>();

    public synchronized boolean add(Overlay overlay) {
        return !overlays.contains(overlay) && overlays.add(overlay);
    }

    public synchronized boolean remove(Overlay overlay) { return overlays.remove(overlay); }

    public synchronized List<Overlay> getOverlays() { return new ArrayList<>(overlays); }
}
