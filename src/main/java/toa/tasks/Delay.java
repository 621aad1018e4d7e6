package toa.tasks;

// Pauses between the clicks of one tick; a click's mark keeps nothing
public class Delay
{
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
    }
}
