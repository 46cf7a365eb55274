package io.smooch.core.c;

/**
 * A message of a conversation, as the parser reads it.
 */
public class j {
    /**
     * No setter or constructor here sets this, so it stays null unless filled by reflection.
     */
    private String text;

    public String getText() {
        return text;
    }
}
