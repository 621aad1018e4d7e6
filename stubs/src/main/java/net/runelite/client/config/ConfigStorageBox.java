// Stand-in for the host client's config value that holds a stored selection (an equipment setup, a bank loadout).
package net.runelite.client.config;

public class ConfigStorageBox<T> {
    private final T value;

    public ConfigStorageBox(T value) {
        this.value = value;
    }

    public boolean isSelected() { return value != null; }

    /** The selected value when it is of the given type, else null. */
    public <V> V selected(Class<V> type) {
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
