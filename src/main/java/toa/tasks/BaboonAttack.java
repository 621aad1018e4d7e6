/*
 * Immutable Lombok value pairing a baboon actor with a Prayer style.
 */
package toa.tasks;

import lombok.Value;
import net.runelite.api.Actor;
import net.runelite.api.Prayer;

@Value
class BaboonAttack
{
	Actor baboon;
	Prayer style;

	@Override
	public String toString()
	{
		// Replaces Lombok's generated toString, keeping a fixed BabboonPrayerHandler-qualified
		// prefix.
		return "BabboonPrayerHandler.BaboonAttack(baboon=" + getBaboon() + ", style=" + getStyle() + ")";
	}
}
