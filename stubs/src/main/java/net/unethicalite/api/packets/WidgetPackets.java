// Stand-in for the host client's widget packets: clicking a widget's first option (a prayer button toggles it).
package net.unethicalite.api.packets;

import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.widgets.Prayers;

public class WidgetPackets {
    public static void widgetFirstOption(Widget widget) {
        for (Prayer prayer : Prayer.values()) {
            if (prayer.getWidgetInfo().getPackedId() == widget.getId()) {
                Prayers.toggle(prayer);
                return;
            }
        }
        widget.interact(0);
    }
}
