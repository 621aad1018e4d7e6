package toa.tasks;

import java.util.List;

import lombok.Value;

import net.runelite.api.Point;

// A loop the player walks around Akkha's arena (region points of the Akkha room), and the tiles of the loop to attack from
@Value
public class AkkhaRoute
{
    // Around the middle of the arena (32, 33): north, east, south, west; attacks from the east and west wings
    public static final AkkhaRoute BUTTERFLY = new AkkhaRoute(
        List.of(new Point(32, 37), new Point(36, 33), new Point(32, 29), new Point(28, 33)),
        List.of(new Point(36, 33), new Point(28, 33)));

    List<Point> path;
    List<Point> attackTiles;
}
