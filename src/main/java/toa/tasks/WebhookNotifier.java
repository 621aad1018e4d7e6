package toa.tasks;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Collection;

import net.runelite.client.game.ItemStack;
import net.unethicalite.client.Static;

// Posts the loot of a raid to the webhook URL of the setting, without waiting for the answer; nothing is sent when it is blank
public class WebhookNotifier
{
    public static void sendNotification(ItemStack unique, Collection<ItemStack> items, String raidLevel, boolean anonymize, String url)
    {
        // url must not be null. A url of only whitespace counts as blank.
        if (url.isBlank())
        {
            return;
        }
        JsonObject body = new JsonObject();
        body.set("raidLevel", raidLevel);
        // A missing unique is sent as null. Only item ids are sent, not quantities.
        body.set("unique", unique == null ? null : unique.getId());
        body.set("items", items.stream().map(ItemStack::getId).toArray(Integer[]::new));
        // The name is added only when anonymize is off and a player is logged in.
        if (!anonymize && Static.getClient().getLocalPlayer() != null)
        {
            body.set("player", Static.getClient().getLocalPlayer().getName());
        }
        try
        {
            // URI.create throws on a malformed url; the catch below logs that error.
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .timeout(Duration.ofSeconds(10))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                .build();
            // sendAsync returns at once, and later failures are logged from its callback. Each
            // call builds a new HttpClient and discards the response body.
            HttpClient.newHttpClient().sendAsync(request, HttpResponse.BodyHandlers.discarding())
                .exceptionally(e -> { System.err.println("webhook: " + e); return null; });
        }
        catch (Exception e)
        {
            System.err.println("webhook: " + e);
        }
    }
}
