package com.dorvetec.model;

/**
 * EventBus event: the user asked to edit the event shown on screen.
 */
public class MessageEventEdit {
}
