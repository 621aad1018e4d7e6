// Stand-in for the host client's config manager: getConfig returns a proxy that answers each config method with the
// value set for its key, else with the method's default. A value set as text is read as the method's type, as the
// host stores config: true/false, a number, an enum constant, or a stored selection: an equipment setup as item ids
// "1,2,3", a bank loadout as "id:quantity,...".
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.inject.Singleton;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

@Singleton
public class ConfigManager {
    private final Map<String, Object> values = new HashMap<>();

    /**
     * Keys have no group here, unlike RuneLite's setConfiguration, which also takes a config group
     * name.
     */
    public void setConfiguration(String key, Object value) { values.put(key, value); }

    @SuppressWarnings("unchecked")
    public <T> T getConfig(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            if (values.containsKey(method.getName())) {
                Object value = values.get(method.getName());
                return value instanceof String ? parse(method, (String) value) : value;
            }
            return method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args) : null;
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object parse(Method method, String text) {
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        }
        if (type == int.class) {
            return Integer.parseInt(text);
        }
        if (type.isEnum()) {
            return Enum.valueOf((Class<Enum>) type, text);
        }
        if (type == ConfigStorageBox.class) {
            Object selected = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0] == BankLoadout.class
                    ? loadout(text) : new EquipmentSetup(Arrays.stream(text.split(",")).mapToInt(Integer::parseInt).toArray());
            return new ConfigStorageBox<>(selected);
        }
        return text;
    }

    private static BankLoadout loadout(String text) {
        Map<Integer, Integer> items = new LinkedHashMap<>();
        for (String entry : text.split(",")) {
            items.put(Integer.parseInt(entry.split(":")[0]), Integer.parseInt(entry.split(":")[1]));
        }
        return new BankLoadout(items);
    }
}
