package toa.tasks;

import com.google.inject.Singleton;

import java.util.HashSet;
import java.util.Set;

@Singleton
public class ListenerRegistry
{
    private final Set<Room> listeners;
    private Room currentListener;

    public ListenerRegistry()
    {
        this.listeners = new HashSet<>();
    }

    public void addListener(Room listener)
    {
        listeners.add(listener);
    }

    public void clearListeners()
    {
        listeners.clear();
        currentListener = null;
    }

    public Room getCurrentListener()
    {
        return currentListener;
    }

    public void setCurrentListener(Room currentListener)
    {
        this.currentListener = currentListener;
    }
}
