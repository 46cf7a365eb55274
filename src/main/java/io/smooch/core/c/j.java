package io.smooch.core.c;

/**
 * A message of a conversation, as the parser reads it.
 */
public class j {
}
