// Stand-in for the host client's enum: the kinds of chat message.
package net.runelite.api;

public enum ChatMessageType {
    /**
     * Only one of RuneLite's many chat message types is defined here.
     */
    GAMEMESSAGE
}
