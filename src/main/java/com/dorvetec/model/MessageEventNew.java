package com.dorvetec.model;

/**
 * EventBus event: the user asked to add a new event.
 */
public class MessageEventNew {
}
