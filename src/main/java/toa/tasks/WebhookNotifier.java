package toa.tasks;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Collection;

import net.runelite.client.game.ItemStack;
import net.unethicalite.client.Static;

// Posts the loot of a raid to the webhook that the autotoa.webhook setting names; nothing is sent when it is unset
public class WebhookNotifier
{
    public static final String URL_SETTING = "autotoa.webhook";

    public static void sendNotification(ItemStack unique, Collection<ItemStack> items, String raidLevel, boolean anonymize)
    {
        String url = System.getProperty(URL_SETTING, "");
        if (url.isBlank())
        {
            return;
        }
        JsonObject body = new JsonObject();
        body.set("raidLevel", raidLevel);
        body.set("unique", unique == null ? null : unique.getId());
        body.set("items", items.stream().map(ItemStack::getId).toArray(Integer[]::new));
        if (!anonymize && Static.getClient().getLocalPlayer() != null)
        {
            body.set("player", Static.getClient().getLocalPlayer().getName());
        }
        try
        {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .timeout(Duration.ofSeconds(10))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                .build();
            HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.discarding());
        }
        catch (Exception e)
        {
            System.err.println("webhook: " + e);
        }
    }
}
