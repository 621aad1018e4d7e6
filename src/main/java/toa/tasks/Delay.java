package toa.tasks;

// Pauses between the clicks of one tick, and the time of the last click
public class Delay
{
    private static long lastMark;

    public static void sleep(int millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    public static void mark()
    {
        lastMark = System.currentTimeMillis();
    }
}
