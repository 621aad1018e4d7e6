package toa.tasks;

import com.google.inject.Singleton;

import java.util.HashSet;
import java.util.Set;

@Singleton
public class ListenerRegistry
{
    private final Set<Room> rooms;
    private Room currentRoom;

    public ListenerRegistry()
    {
        this.rooms = new HashSet<>();
    }

    public void addRoom(Room room)
    {
        rooms.add(room);
    }

    public void clearRooms()
    {
        rooms.clear();
        currentRoom = null;
    }

    public Room getCurrentRoom()
    {
        return currentRoom;
    }

    public void setCurrentRoom(Room currentRoom)
    {
        this.currentRoom = currentRoom;
    }
}
