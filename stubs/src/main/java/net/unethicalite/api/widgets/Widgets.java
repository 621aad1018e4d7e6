// Stand-in for the host client's widget queries over the world's widgets.
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;

public class Widgets {
    public static Widget get(int groupId, int childId) { return Client.current().getWidget(groupId, childId); }

    public static Widget get(WidgetInfo info) { return Client.current().getWidget(info.getPackedId()); }

    public static boolean isVisible(Widget widget) { return widget != null && !widget.isHidden(); }
}
